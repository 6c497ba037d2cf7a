/*
 * Shows a customer support ticket form with send and cancel buttons, and uses one bottom sheet for
 * the follow-up dialogs. The form keeps no text of its own: every field reads from
 * CustomerSupportData, and every edit goes up through a callback, so the caller owns the ticket
 * data and its validation flags. Buttons runs the suspend send callback, puts a success or error
 * dialog into the sheet depending on the response, and then shows the sheet. Cancel puts a
 * discard-or-save dialog into the same sheet. The sheet content must always be replaced before
 * show() is called, because the sheet renders whatever lambda was stored last.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ixlanor.commoncloud.customersupport.Content
import com.ixlanor.commoncloud.customersupport.CreateTicketResponse
import com.ixlanor.commonui.BottomSheetScreen
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.DialogLayout
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.AllPreviewParameterProvider
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.secondo.R
import kotlinx.coroutines.launch

/**
 * The screen's only local state is the sheet content. The form values, the error flags and the
 * result of sending all come from the parameters, so the caller must update ticketData in each
 * change callback, or the fields will not show what was typed.
 */
@Composable
fun CustomerSupportTicketScreen(
    ticketData: CustomerSupportData,
    subjects: List<String>,
    onSubjectChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onSendTicket: suspend () -> CreateTicketResponse?,
    onSaveTicketData: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Holds the composable that the sheet displays. It starts as an empty lambda, and Buttons
    // replaces it through setBottomSheetContent. Because this is Compose state, each assignment
    // recomposes BottomSheetScreen with the new dialog, so one sheet can serve the success, error
    // and cancel dialogs.
    var bottomContent by remember { mutableStateOf<@Composable () -> Unit>({}) }

    // The sheet state from the trailing lambda is passed down to Buttons, so the dialogs' show()
    // and hide() calls act on this same sheet.
    BottomSheetScreen(
        sheetContent = bottomContent,
    ) { sheetState ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background, RectangleShape)
        ) {
            TopBar(
                onClick = onBackClick,
                title = stringResource(R.string.settings),
                painter = painterResource(R.drawable.ic_chevron_left),
            )
            // Modifier order matters here. The horizontal padding sits outside the scroll
            // container. The top padding comes after verticalScroll, so it belongs to the scrolled
            // content and scrolls away with it instead of staying fixed.
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    .fadingEdgeTop()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 16.dp),
            ) {
                Header()
                Spacer(Modifier.height(32.dp))
                // Only values and callbacks are passed in. InputForm never stores what the user
                // types.
                InputForm(
                    data = ticketData,
                    subjects = subjects,
                    onSubjectChange = onSubjectChange,
                    onDescriptionChange = onDescriptionChange,
                    onNameChange = onNameChange,
                    onLastNameChange = onLastNameChange,
                    onEmailChange = onEmailChange,
                )
                Spacer(Modifier.height(40.dp))
                Buttons(
                    data = ticketData,
                    state = sheetState,
                    setBottomSheetContent = { bottomContent = it },
                    onSendTicket = onSendTicket,
                    onSaveTicketData = onSaveTicketData,
                    onBackClick = onBackClick,
                )
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Static title and intro text: a centred heading, a 32 dp gap, then body text.
 */
@Composable
private fun Header() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(id = R.string.contact_support), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = MaterialTheme.typography.h1)
        Spacer(Modifier.height(32.dp))
        Text(text = stringResource(R.string.contact_support_description), style = MaterialTheme.typography.body1)
    }
}

/**
 * Lays out the subject picker, the description box, and the three required contact fields, in that
 * order.
 */
@Composable
private fun InputForm(
    data: CustomerSupportData,
    subjects: List<String>,
    onSubjectChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,

) {
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

    ) {
        SubjectDropDownMenu(subjects, data.subject, onSubjectChange)
        Spacer(Modifier.height(8.dp))

        val text = data.description
        // An edit that would exceed the cap is dropped whole, not truncated. For example, pasting
        // 20 characters into a 4990-character description gives 5010, so onDescriptionChange is
        // not called and the field stays at 4990. Setting minLines and maxLines to 5 keeps the box
        // at five lines tall whatever its content.
        OutlinedTextField(
            value = text,
            // Description is capped at 5000 characters
            onValueChange = { if (it.length <= 5000) onDescriptionChange(it) },
            Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.body1,
            placeholder = {
                Text(
                    text = stringResource(R.string.contact_support_description_hint),
                    style = MaterialTheme.typography.body1,
                )
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default,
            ),
            singleLine = false,
            maxLines = 5,
            minLines = 5,
        )
        Spacer(Modifier.height(32.dp))
        // The " *" marks the field as required. The error state and message depend only on
        // data.showErrorName; no check is done here.
        InputField(data.name, onNameChange, stringResource(R.string.CreateAccount_NamePlaceholder) + " *", KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next), data.showErrorName, stringResource(R.string.Validation_NameEmpty))
        Spacer(Modifier.height(16.dp))
        InputField(data.lastName, onLastNameChange, stringResource(R.string.CreateAccount_LastNamePlaceholder) + " *", KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next), data.showErrorLastName, stringResource(R.string.Validation_LastNameEmpty))
        Spacer(Modifier.height(16.dp))
        // The last field uses the email keyboard and the Done action, while the name fields above
        // use Next.
        InputField(data.email, onEmailChange, stringResource(R.string.contact_support_email_hint) + " *", KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done), data.showErrorEmail, stringResource(R.string.onboarding_signin_email_input_error))
    }
}

/**
 * A shared single-line field. isError colours the outlined field and also controls whether the
 * message below it is shown.
 */
@Composable
private fun InputField(text: String, setText: (String) -> Unit, label: String, keyboardOptions: KeyboardOptions, isError: Boolean, errorMessage: String) {
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OutlinedTextField(
            value = text,
            onValueChange = setText,
            Modifier.fillMaxWidth(),
            textStyle = MaterialTheme.typography.body1,
            label = {
                Text(
                    text = label,
                    style = MaterialTheme.typography.body1,
                )
            },
            isError = isError,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            maxLines = 1,
        )
        // Both conditions are needed. With an empty message, an error would otherwise add an empty
        // padded Text and shift the layout.
        if (isError && errorMessage.isNotEmpty()) {
            Text(
                text = errorMessage,
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption,
                modifier = Modifier.padding(start = 8.dp, top = 4.dp),
            )
        }
    }
}

/**
 * The open or closed state lives here, but the selected subject comes from the caller. Choosing an
 * item reports it through onSelectionChange and closes the menu.
 */
@Composable
private fun SubjectDropDownMenu(
    subjects: List<String>,
    selectedSubject: String,
    onSelectionChange: (String) -> Unit,
) {
    var isDropDownExpanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        isDropDownExpanded,
        onExpandedChange = { isDropDownExpanded = !isDropDownExpanded },
    ) {
        // readOnly together with a no-op onValueChange means the text always equals
        // selectedSubject. The menu is the only way to change it.
        OutlinedTextField(
            value = selectedSubject,
            onValueChange = { },
            readOnly = true,
            modifier = Modifier.fillMaxWidth(),
            label = {
                Text(text = stringResource(R.string.contact_support_subject_hint))
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = isDropDownExpanded,
                )
            },
        )
        // This is a member of the box's scope, which is why it has no import of its own.
        ExposedDropdownMenu(
            expanded = isDropDownExpanded,
            onDismissRequest = { isDropDownExpanded = false },
        ) {
            // An empty subjects list opens a menu with no items, so the subject stays unchanged.
            subjects.forEach { subject ->
                DropdownMenuItem(
                    onClick = {
                        onSelectionChange(subject)
                        isDropDownExpanded = false
                    },
                ) {
                    Text(
                        text = subject,
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}

/**
 * Owns the send and cancel flow. Each path sets the sheet content first and then shows the sheet.
 */
@Composable
private fun Buttons(
    data: CustomerSupportData,
    state: ModalBottomSheetState,
    setBottomSheetContent: (@Composable () -> Unit) -> Unit,
    onSendTicket: suspend () -> CreateTicketResponse?,
    onSaveTicketData: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Coroutines launched from this scope are cancelled when Buttons leaves the composition.
    val scope = rememberCoroutineScope()

    // True from the moment a send starts until show() returns or the send fails.
    var isLoading by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The button is disabled while data.isValid() is false and while a send is running, so a
        // second tap cannot start another request before the first one ends.
        ButtonOutlined(
            content = {
                if (isLoading) {
                    // The spinner replaces the label for the whole send, including the sheet's
                    // show animation.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colors.secondary,
                    )
                } else {
                    Text(text = stringResource(R.string.button_label_send))
                }
            },
            enabled = data.isValid() && !isLoading,
            onClick = {
                scope.launch {
                    isLoading = true
                    try {
                        // If this call throws, the finally block still clears isLoading, but no
                        // dialog is set or shown.
                        val response = onSendTicket()
                        // The response is captured in the lambda; whether there is one (null when the
                        // ticket could not be created) decides which dialog the sheet shows. The content
                        // is set before show() so the sheet opens with the right dialog.
                        setBottomSheetContent {
                            if (response != null) {
                                SendBottomSheetContent {
                                    // On success the sheet closes and the screen is left.
                                    state.hide()
                                    onBackClick()
                                }
                            } else {
                                // On error the sheet only closes, so the user stays on the form
                                // with the data intact and can send again.
                                ErrorBottomSheetContent {
                                    state.hide()
                                }
                            }
                        }
                        // show() suspends until the sheet is shown. Only then does the finally
                        // block turn the spinner back into the label.
                        state.show()
                    } finally {
                        isLoading = false
                    }
                }
            },
        )
        Spacer(Modifier.height(24.dp))
        // Cancel does not leave at once. It asks first through the sheet.
        ButtonBorderless(
            text = stringResource(R.string.settings_cancel),
            onClick = {
                scope.launch {
                    setBottomSheetContent {
                        // Discard hides the sheet and goes back. Save calls onSaveTicketData
                        // first, so the data is stored before the screen is left.
                        CancelBottomSheetContent(
                            onCancel = {
                                state.hide()
                                onBackClick()
                            },
                            onSave = {
                                onSaveTicketData()
                                state.hide()
                                onBackClick()
                            },
                        )
                    }
                    state.show()
                }
            },
        )
    }
}

/**
 * The callback suspends, because callers pass state.hide(), so each tap launches it in a scope
 * remembered by this composable.
 */
@Composable
internal fun SendBottomSheetContent(onClick: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    DialogLayout(
        title = stringResource(R.string.contact_support_sent_title),
        contentText = stringResource(R.string.contact_support_sent_description),
        continueText = stringResource(R.string.general_ok),
        onContinue = { scope.launch { onClick() } },
    )
}

/**
 * Same pattern as the success dialog, with error texts and a continue label.
 */
@Composable
internal fun ErrorBottomSheetContent(onClick: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    DialogLayout(
        title = stringResource(R.string.error_generic_description),
        contentText = stringResource(R.string.contact_support_error_description),
        continueText = stringResource(R.string.general_continue),
        onContinue = { scope.launch { onClick() } },
    )
}

/**
 * The continue action maps to save and the close action maps to discard. Both are launched in this
 * composable's scope, since they suspend on hide().
 */
@Composable
internal fun CancelBottomSheetContent(onCancel: suspend () -> Unit, onSave: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    DialogLayout(
        title = stringResource(R.string.contact_support_cancel_title),
        contentText = stringResource(R.string.contact_support_cancel_description),
        continueText = stringResource(R.string.button_label_save),
        onContinue = { scope.launch { onSave() } },
        closeText = stringResource(R.string.button_label_discard),
        onClose = { scope.launch { onCancel() } },
    )
}

/**
 * Uses empty ticket data and an empty subject list. The stub always returns a non-null response,
 * so any send that runs in the preview reaches the success dialog.
 */
@Preview
@Composable
private fun PreviewCustomerSupportScreen(@PreviewParameter(AllPreviewParameterProvider::class) ph: ComposeThemeProvider) {
    PreviewWithBackground(ph) {
        CustomerSupportTicketScreen(
            ticketData = CustomerSupportData(),
            subjects = listOf(),
            onSubjectChange = {},
            onDescriptionChange = {},
            onNameChange = {},
            onLastNameChange = {},
            onEmailChange = {},
            onSendTicket = { CreateTicketResponse("1", Content("", "", "")) },
            onSaveTicketData = {},
            onBackClick = {},
        )
    }
}

/**
 * Renders the cancel dialog by itself, with no-op actions, for each theme from the parameter
 * provider.
 */
@Preview
@Composable
private fun CancelBottomSheetContentPreview(@PreviewParameter(AllPreviewParameterProvider::class) ph: ComposeThemeProvider) {
    PreviewWithBackground(ph) {
        CancelBottomSheetContent({}) {}
    }
}
