/*
 * Shows a form where the user enters a subject's name and phone number and then continues with an
 * invitation. SubjectNamePhoneScreen reads the starting values and the invitation flag from
 * DistressViewModel and hands them to SubjectNamePhoneContent. Each accepted edit goes back
 * through setSubjectName or setSubjectPhoneNumber. The content keeps its own remembered copy of
 * each field's text, so the view model is written to but not read back while the user types. The
 * screen also watches the bottom sheet and calls onClose once the sheet starts heading to Hidden.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.AllPreviewParameterProvider
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SubjectNamePhoneContent(
    canGetInvitation: Boolean,
    subjectName: String = "",
    subjectPhoneNumber: String = "",
    onContinue: () -> Unit,
    onNameChange: (String) -> Unit,
    onPhoneChange: (String) -> Unit,
) {
    // remember has no keys, so each field is seeded from its parameter only on first composition.
    // A different subjectPhoneNumber or subjectName passed later does not replace what the field
    // shows.
    val phone = remember { mutableStateOf(subjectPhoneNumber) }
    val name = remember { mutableStateOf(subjectName) }
    // One colour set serves both fields, both for TextField itself and for the indicatorLine
    // underline. Focused and unfocused indicators are both black, so the underline looks the same
    // whether or not the field has focus.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = Color.Black,
        backgroundColor = Color.Transparent,
        cursorColor = Color.Black,
        focusedIndicatorColor = Color.Black,
        unfocusedIndicatorColor = Color.Black,
        placeholderColor = colorResource(id = R.color.paletteWhiteSub),
    )
    // A transparent selection background means selected text gets no visible highlight; only the
    // black handles show the selection.
    val selectionColors = TextSelectionColors(handleColor = Color.Black, backgroundColor = Color.Transparent)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.wmh_invite_provide_information),
            style = MaterialTheme.typography.body1,
            color = Color.Black,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
        )

        // The provider scopes the custom selection colours to this field alone, so composables
        // outside it keep the theme's selection colours.
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            TextField(
                modifier = with(TextFieldDefaults) {
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp)
                        .indicatorLine(
                            enabled = true,
                            isError = false,
                            interactionSource = remember { MutableInteractionSource() },
                            colors = colors,
                        )
                },
                value = name.value,
                textStyle = MaterialTheme.typography.body1.merge(TextStyle(color = Color.Black)),
                placeholder = { Text(text = stringResource(id = R.string.wmh_invite_subject_name)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                onValueChange = remember(onNameChange) {
                    { newText: String ->
                        if (newText.length <= 30) {
                            // An edit longer than 30 characters is dropped whole, so the field
                            // keeps its previous text. An accepted edit is stored uppercased, and
                            // the uppercased value is what reaches onNameChange; typing "ann"
                            // stores and reports "ANN". The handler is remembered per onNameChange
                            // instance, so a new callback lambda rebuilds it.
                            name.value = newText.uppercase()
                            onNameChange(name.value)
                        }
                    }
                },
                colors = colors,
            )
        }

        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            TextField(
                modifier = with(TextFieldDefaults) {
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp)
                        .indicatorLine(
                            enabled = true,
                            isError = false,
                            interactionSource = remember { MutableInteractionSource() },
                            colors = colors,
                        )
                },
                value = phone.value,
                textStyle = MaterialTheme.typography.body1.merge(TextStyle(color = Color.Black)),
                placeholder = { Text(text = stringResource(id = R.string.wmh_invite_subject_phone)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                onValueChange = remember(onPhoneChange) {
                    { newText: String ->
                        phone.value = newText
                        // The phone text is stored and reported exactly as given, with no length
                        // or character filtering. KeyboardType.Number only picks the soft
                        // keyboard, so pasted text of any kind still passes through.
                        onPhoneChange(phone.value)
                    }
                },
                colors = colors,
            )
        }

        Spacer(modifier = Modifier.height(32.dp))
        // canGetInvitation comes straight from the caller, which in SubjectNamePhoneScreen is the
        // view model state. When it changes, only the button's arguments change and the typed text
        // stays.
        ButtonOutlined(
            Modifier.fillMaxWidth(),
            onContinue,
            canGetInvitation,
            true,
        ) {
            Text(text = stringResource(id = R.string.wmh_invite_send_invitation_button))
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SubjectNamePhoneScreen(
    viewModel: DistressViewModel,
    sheetState: ModalBottomSheetState,
    onContinue: () -> Unit,
    onClose: () -> Unit,
) {
    // Keyed on sheetState, the effect restarts only if a different sheet state object is passed.
    // targetValue turns Hidden as soon as a hide begins, so onClose runs before the animation
    // ends. snapshotFlow also emits the current value when collection starts, so a sheet already
    // targeting Hidden triggers onClose right away.
    LaunchedEffect(sheetState) {
        snapshotFlow { sheetState.targetValue }.collect {
            if (it == ModalBottomSheetValue.Hidden) onClose()
        }
    }
    // collectAsState recomposes this screen on every new state, which refreshes canGetInvitation.
    val state by viewModel.state.collectAsState()
    // These getters run on every recomposition, but the content uses the results only as initial
    // field values. A null from the view model becomes an empty field.
    val subjectName = viewModel.getSubjectName() ?: ""
    val subjectPhoneNumber = viewModel.getSubjectPhoneNumber() ?: ""
    val canGetInvitation = state.canGetInvitation
    // The two lambdas below are new objects on each recomposition, so the content's remembered
    // change handlers are rebuilt each time.
    SubjectNamePhoneContent(
        canGetInvitation = canGetInvitation,
        subjectName = subjectName,
        subjectPhoneNumber = subjectPhoneNumber,
        onContinue = onContinue,
        onNameChange = { name -> viewModel.setSubjectName(name) },
        onPhoneChange = { phone -> viewModel.setSubjectPhoneNumber(phone) },
    )
}

@Preview(showBackground = true)
@Composable
private fun SubjectNamePhoneScreenPreview(
    @PreviewParameter(AllPreviewParameterProvider::class, 1) params: ComposeThemeProvider,
) = PreviewWithBackground(params) {
    // Name and phone are left at their empty defaults, so the preview shows both placeholders with
    // the button enabled.
    SubjectNamePhoneContent(
        canGetInvitation = true,
        onContinue = {},
        onNameChange = {},
        onPhoneChange = {},
    )
}
