/*
 * Builds the screen where a signed-in user changes their password, from two caller-owned password
 * field states, a loading flag and a bundle of callbacks. The screen holds no state of its own
 * beyond a focus requester. It shows a back bar, a title, the current and new password fields, an
 * update button with a spinner laid over it, and a forgot-password link. The finishing callback of
 * the current field moves focus to the new field. The new field's finishing callback submits only
 * under the same condition that enables the update button. A preview and the sample field states
 * in PasswordData render it for each theme.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.FullScreenPreview
import com.ixlanor.commonui.PasswordInputField
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.AllPreviewParameterProvider
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@Composable
fun UpdatePasswordScreen(
    currentPasswordState: PasswordFieldState,
    newPasswordState: PasswordFieldState,
    isLoading: Boolean,
    actions: UpdatePasswordActions,
) {
    // Remembered so the same requester survives recomposition. It is attached to the new password
    // field through its modifier and fired from the current field's callback, so both ends must
    // refer to this one instance.
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxSize()
    ) {
        TopBar(
            painter = painterResource(R.drawable.ic_chevron_left),
            onClick = actions.onNavigateBack,
        )
        TitleAndDescription(
            title = stringResource(R.string.account_new_password),
            description = "",
            modifier = Modifier.padding(horizontal = 32.dp),
        )
        Spacer(Modifier.height(16.dp))
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // This weighted spacer and the one after the new password field share the leftover
            // height equally, so the two fields sit centred in the free space above the button.
            Spacer(Modifier.weight(1f))
            PasswordInputField(
                currentPasswordState.value,
                currentPasswordState.onValueChange,
                stringResource(R.string.current_password),
                currentPasswordState.isError,
                currentPasswordState.helperText,
                currentPasswordState.onFocusChanged,
                // Moves focus on to the new password field
                { focusRequester.requestFocus() },
                painterResource(R.drawable.ic_password_hide),
                painterResource(R.drawable.ic_password_show),
            )
            Spacer(Modifier.height(16.dp))
            PasswordInputField(
                newPasswordState.value,
                newPasswordState.onValueChange,
                stringResource(R.string.account_reset_password_textfield_placeholder),
                newPasswordState.isError,
                newPasswordState.helperText,
                newPasswordState.onFocusChanged,
                {
                    // This mirrors the button's enabled condition, so this path cannot submit a
                    // second time while a request is loading or while either field is invalid. For
                    // example, with both fields valid but isLoading true, the callback does
                    // nothing.
                    if (currentPasswordState.isValid && newPasswordState.isValid && !isLoading) {
                        actions.onUpdatePassword()
                    }
                },
                painterResource(R.drawable.ic_password_hide),
                painterResource(R.drawable.ic_password_show),
                Modifier.focusRequester(focusRequester),
            )
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.height(16.dp))
            // The box stacks the spinner on top of the button, centred. While isLoading is true
            // the button is also disabled, so the spinner covers a button that cannot be pressed.
            Box(contentAlignment = Alignment.Center) {
                ButtonFilled(
                    text = stringResource(R.string.update_password),
                    enabled = currentPasswordState.isValid && newPasswordState.isValid && !isLoading,
                    onClick = actions.onUpdatePassword,
                )
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(40.dp),
                        color = MaterialTheme.colors.secondaryVariant,
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // The minimum size of 250 by 48 dp keeps the link at least this wide and tall even
            // when the label text is short.
            TextButton(
                onClick = actions.onForgotPassword,
                modifier = Modifier.defaultMinSize(250.dp, 48.dp),
            ) {
                Text(text = stringResource(R.string.account_forgot_password))
            }
            Spacer(Modifier.height(56.dp))
        }
    }
}

/**
 * Renders the screen once for each theme supplied by AllPreviewParameterProvider.
 */
@FullScreenPreview
@Composable
private fun PreviewChangePasswordWithCurrentPasswordScreen(
    @PreviewParameter(AllPreviewParameterProvider::class) themeProvider: ComposeThemeProvider,
) {
    // The current field gets a non-empty sample password and the new field starts empty, so the
    // preview shows one filled field and one blank one.
    PreviewWithBackground(themeProvider) {
        UpdatePasswordScreen(
            currentPasswordState = PasswordData.correctInitialFieldState,
            newPasswordState = PasswordData.initialFieldState,
            isLoading = false,
            actions = UpdatePasswordActions(
                onNavigateBack = {},
                onUpdatePassword = {},
                onForgotPassword = {},
            ),
        )
    }
}

/**
 * Supplies sample field states for the preview. The getters are composable because
 * createPasswordFieldState is called during composition, so they must be read from composable
 * code, and each read builds a new state rather than returning a stored one.
 */
object PasswordData {
    val initialFieldState
        @Composable
        get() = PasswordFieldState.createPasswordFieldState("")

    val correctInitialFieldState
        @Composable
        get() = PasswordFieldState.createPasswordFieldState("passwordpassword123")
}
