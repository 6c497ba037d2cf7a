/*
 * Builds the settings screen for editing a list of quick-reply texts, where each row is an inline
 * single-line field and a bottom sheet asks for SMS permission. ResponseContent collects the view
 * model's permission state, shows the sheet until that state is Granted, and wraps ResponseScreen,
 * which lays out the top bar, the title and the list from Responses. Each Response row writes
 * typed text straight into the reply's MutableState, while EditableText keeps its own
 * TextFieldValue for the field. Focusing a row, pressing Done and leaving the screen all call
 * onEditDone, which in ResponseContent hands the current text of every reply to the caller.
 * Crossing between empty and non-empty text asks the view model to refresh the list.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.secondo.screens.onboarding.permissions.sendSmsPermissions
import com.ixlanor.watch.provider.QuickReplyProvider

@Composable
private fun EditableText(
    modifier: Modifier,
    s: String,
    onValueChange: (String) -> Unit,
    showClear: Boolean,
    onFocus: () -> Unit,
    onEmptyChange: () -> Unit,
    onDone: () -> Unit,
    maxLength: Int,
) {
    // The field state is seeded from s only on the first composition of this item, and later
    // changes to s do not reset it. That is why the clear button below updates both this copy and
    // the caller's value.
    var text by remember { mutableStateOf(TextFieldValue(s)) }
    val focusManager = LocalFocusManager.current

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        TextField(
            modifier = Modifier
                .weight(1f)
                .onFocusChanged {
                    // Focus callbacks fire on both gain and loss, and only gaining focus is
                    // forwarded.
                    if (it.isFocused) {
                        onFocus()
                    }
                }
                .fillMaxHeight()
                .wrapContentHeight(),
            value = text,
            onValueChange = { value ->
                if (value.annotatedString.text.length <= maxLength) {
                    // The check above drops an edit whole if it is too long: with maxLength 120, a
                    // paste that would give 121 characters leaves the text unchanged. The
                    // comparison uses the caller's value s, not the local copy. With s = "" and
                    // the user typing "a", eventChange is true. With s = "a" and "ab" typed, it is
                    // false.
                    val eventChange = (s.isEmpty() != (value.annotatedString.text.isEmpty()))
                    text = value
                    onValueChange(value.annotatedString.text)

                    // Events are only triggered when changing state, from both an empty state to a non empty
                    // and vice versa, and nothing more.
                    if (eventChange) {
                        onEmptyChange()
                    }
                }
            },
            textStyle = MaterialTheme.typography.body1.merge(TextStyle(color = MaterialTheme.colors.onBackground)),
            placeholder = {},
            trailingIcon = if (showClear && s.isNotEmpty()) {
                {
                    // Clearing always reports an empty change. The icon only exists while s is
                    // non-empty, so this is always a non-empty to empty transition.
                    IconButton(onClick = {
                        text = TextFieldValue("")
                        onValueChange("")
                        onEmptyChange()
                    }) {
                        ComposableSingletonsResponseComponents.closeIconLambda()
                    }
                }
            } else {
                // With null no trailing icon is shown, so a row can't be cleared while it isn't
                // editing or is already empty.
                null
            },
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = {
                onDone()
                focusManager.clearFocus()
            }),
            singleLine = true,
            maxLines = 1,
            shape = RectangleShape,
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent),
        )
    }
}

/**
 * Wraps EditableText in a fixed 56dp row with side padding and binds it to the reply's
 * MutableState, so every accepted keystroke is written into state.value. Tapping anywhere in the
 * row, not only on the field, calls onFocus.
 */
@Composable
internal fun Response(
    state: MutableState<String>,
    showClear: Boolean,
    onFocus: () -> Unit,
    onEmptyChange: () -> Unit,
    onDone: () -> Unit,
    maxDefaultResponseLength: Int,
) {
    Row(
        modifier = Modifier
            .clickable {
                onFocus()
            }
            .padding(horizontal = 32.dp)
            .height(56.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // onFocus, onEmptyChange and onDone are passed by position after showClear, in the same
        // order as EditableText declares its parameters.
        EditableText(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .fillMaxHeight()
                .fillMaxWidth(),
            s = state.value,
            onValueChange = {
                state.value = it
            },
            showClear = showClear,
            onFocus,
            onEmptyChange,
            onDone,
            maxLength = maxDefaultResponseLength,
        )
    }
}

/**
 * Connects the reply screen to the SMS permission flow and turns edit events into a list of the
 * current reply texts for the caller.
 */
@Composable
fun ResponseContent(
    modifier: Modifier = Modifier,
    viewModel: ResponseScreenViewModel,
    permissionHelper: PermissionCompat.PermissionHelper? = null,
    screenTitle: String,
    onNavigationClick: () -> Unit,
    onEditDone: (List<String>) -> Unit,
) {
    // Starts hidden. The LaunchedEffect below decides whether to show the sheet once the
    // permission state has been collected.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val smsPermissionState by viewModel.permissionState.collectAsState()
    // The result callback is empty, so a grant or denial is not handled in this composable.
    val multiPermissionRequester = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    // Restarts whenever the collected state changes: any state other than Granted shows the sheet,
    // and Granted hides it.
    LaunchedEffect(smsPermissionState) {
        if (smsPermissionState != PermissionState.Granted) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    // onEditDone reads viewModel.replies at call time, so each call reports the text the rows hold
    // at that moment, not a copy taken at composition.
    ResponseScreen(
        modifier = modifier,
        viewModel = viewModel,
        screenTitle = screenTitle,
        sheetState = sheetState,
        onNavigationClick = onNavigationClick,
        onEditDone = { onEditDone(viewModel.replies.value.map { it.reply.value }) },
        sheetContent = {
            FeatureIssueDialog(
                requiredPermission = sendSmsPermissions,
                onEnableClick = {
                    sheetState.hide()
                    permissionHelper?.requestPermissionOrGoToSettings(sendSmsPermissions.toTypedArray()) {
                        // The helper receives the launcher as a callback and decides inside
                        // requestPermissionOrGoToSettings whether to use it. With a null helper,
                        // tapping enable only hides the sheet.
                        multiPermissionRequester.launch(it)
                    }
                },
            )
        },
    )
}

/**
 * Lays out the sheet host around the top bar, the title and the reply list. The sheet state and
 * content come from the caller, so the preview can pass a hidden sheet with empty content.
 */
@Composable
fun ResponseScreen(
    modifier: Modifier = Modifier,
    viewModel: ResponseScreenViewModel,
    screenTitle: String,
    sheetState: ModalBottomSheetState,
    onNavigationClick: () -> Unit,
    onEditDone: () -> Unit,
    sheetContent: @Composable ColumnScope.() -> Unit,
) {
    // The transparent scrim leaves the screen behind the sheet unshaded while the sheet is shown.
    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        sheetState = sheetState,
        sheetShape = RectangleShape,
        sheetBackgroundColor = Color.White,
        scrimColor = Color.Transparent,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keyed on Unit, so this is set up once. onDispose runs when the column leaves
            // composition, for example on navigating away, so the last edits are reported even
            // without Done or a new focus.
            DisposableEffect(Unit) {
                onDispose {
                    onEditDone()
                }
            }

            // Top Bar
            TopBar(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                onClick = {
                    onNavigationClick()
                },

                title = stringResource(R.string.settings),
            )

            // Screen Title
            ScreenTitle(
                modifier = modifier.padding(top = 32.dp, bottom = 16.dp),
                title = screenTitle,
            )

            Responses(viewModel) { onEditDone() }
        }
    }
}

/**
 * Builds a view model with three replies and marks the reply with tempId 1 as editing before
 * composing, so the preview shows a row in its editing state.
 */
@Preview
@Composable
fun ResponseScreenPreview() {
    val previewViewModel = ResponseScreenViewModel(
        listOf(
            QuickReplyProvider.ReplyWithDefault(null, "Let me get back to you"),
            QuickReplyProvider.ReplyWithDefault(null, "\uD83D\uDC42 \uD83D\uDC48"),
            QuickReplyProvider.ReplyWithDefault("Custom message 1", "Can I call you back?"),
        ),
        5,
        maxReplyLength = 120,
    )

    previewViewModel.edit(tempId = 1, isEditing = true)

    PreviewWithBackground(FestinaComposeThemeProvider) {
        val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)

        ResponseScreen(
            modifier = Modifier.padding(horizontal = 32.dp),
            viewModel = previewViewModel,
            screenTitle = "??? quick reply",
            sheetState = sheetState,
            onNavigationClick = {},
            onEditDone = {},
            sheetContent = {

            },
        )
    }
}

/**
 * Renders one Response per reply in a lazy list keyed by tempId, so each row's remembered field
 * state and its item animation stay with their reply when the list changes. Focusing a row marks
 * its reply as editing and Done clears the flag, and both then report through onEditDone. Crossing
 * between empty and non-empty text calls refreshList.
 */
@Composable
fun Responses(viewModel: ResponseScreenViewModel, onEditDone: () -> Unit) {
    val responses = viewModel.replies
    LazyColumn(
        modifier = Modifier.padding(top = 8.dp),
    ) {
        items(responses.value, key = { it.tempId }) {
            // Reading isEditing through delegation recomposes this item when the view model flips
            // the flag, which toggles the clear icon.
            val tempIsEditing by it.isEditing
            Column(
                modifier = Modifier.animateItem(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Response(
                    state = it.reply,
                    showClear = tempIsEditing,
                    onFocus = {
                        viewModel.edit(it.tempId, isEditing = true)
                        onEditDone()
                    },
                    onEmptyChange = {
                        viewModel.refreshList()
                    },
                    onDone = {
                        viewModel.edit(it.tempId, isEditing = false)
                        onEditDone()
                    },
                    maxDefaultResponseLength = viewModel.maxReplyLength,
                )
            }
        }
    }
}
