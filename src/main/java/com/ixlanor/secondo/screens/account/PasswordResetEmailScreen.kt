/*
 * Shows the password-reset step where the user types an email address and asks for a confirmation
 * code. The screen keeps no state of its own: it reads the email's value, validity, error flag and
 * helper text from the FormUiState it is given, and reports edits, focus changes, the send request
 * and back navigation through callbacks. A code can be sent two ways, by the keyboard's Go action
 * or by the continue button, and both need a valid email and no load in progress.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.EmailInputField
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.ThemePreview
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.InputState
import com.ixlanor.secondo.screens.settings.FormUiState

/**
 * The field shows uiState.email.value rather than local text, so the caller must feed each
 * onEmailChange result back into uiState or typing will not appear.
 */
@Composable
fun PasswordResetEmailScreen(
    uiState: FormUiState,
    isLoading: Boolean,
    onEmailChange: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onSendConfirmationCode: (String) -> Unit,
    navigateBack: () -> Unit,
) {
    val focusManager = LocalFocusManager.current

    // SpaceBetween pushes the top bar and header up and the input area down.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        TopBar(
            painter = painterResource(R.drawable.ic_chevron_left),
            onClick = navigateBack,
        )

        TitleAndDescription(
            title = stringResource(R.string.account_reset_password),
            description = stringResource(R.string.account_enter_email),
            modifier = Modifier.padding(horizontal = 32.dp),
        )

        Spacer(16.dp)

        // Side padding matches the header's 32 dp so the field lines up with the title text.
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // This spacer and the one after the field take equal shares of the free height,
            // keeping the field midway above the button.
            Spacer(Modifier.weight(1f))

            EmailInputField(
                email = uiState.email.value,
                onEmailChange = onEmailChange,
                focusManager = focusManager,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Go,
                ),
                keyboardActions = KeyboardActions(onGo = {
                    focusManager.clearFocus()
                    if (uiState.email.isValid && !isLoading) {
                        // Same condition as the button's enabled flag, so Go cannot send while the
                        // button is disabled or send again during a load.
                        onSendConfirmationCode(uiState.email.value)
                    }
                }),
                isError = uiState.email.isError,
                helperText = uiState.email.helperText,
                onFocusChanged = onFocusChanged,
                label = stringResource(R.string.email),
            )

            Spacer(Modifier.weight(1f))

            // A fixed gap that stays even when the weighted spacers get no height.
            Spacer(Modifier.height(8.dp))

            // While isLoading is true the button is disabled and shows progress, which blocks
            // repeat requests.
            ContinueButton(
                enabled = uiState.email.isValid && !isLoading,
                showProgress = isLoading,
                onClick = { onSendConfirmationCode(uiState.email.value) },
            )
        }
    }
}

/**
 * Renders the screen with a filled sample form and no load in progress.
 */
@ThemePreview
@Composable
private fun PreviewResetPasswordConfirmCode(provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        PasswordResetEmailScreen(
            uiState = FormUiState(
                email = InputState(
                    value = "name@example.com",
                    isError = false,
                ),
                password = InputState(
                    value = "1234#qwer",
                    isError = false,
                ),
            ),
            isLoading = false,
            onEmailChange = {},
            onFocusChanged = {},
            onSendConfirmationCode = {},
            navigateBack = {},
        )
    }
}
