/*
 * Builds the screen where a new password is entered and submitted. The password text, error flag,
 * helper text and validity all come from the caller's PasswordFieldState, and the field's change
 * and focus events go straight back to it, so the screen keeps no state of its own. Continuing
 * needs a valid password and no request in progress, whether it is triggered by the keyboard's
 * submit action or by the button. The caller owns the loading flag and the actual password change
 * through onContinue.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.PasswordInputField
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@Composable
fun ChangePasswordScreen(
    passwordState: PasswordFieldState,
    isLoading: Boolean,
    onContinue: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            onClick = onNavigateBack
        )
        TitleAndDescription(
            title = stringResource(id = R.string.account_new_password),
            description = stringResource(id = R.string.account_enter_new_password),
            modifier = Modifier.padding(horizontal = 32.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // Together with the weighted spacer after the field, this splits the spare height
            // equally, so the field sits midway between the description and the button.
            Spacer(modifier = Modifier.weight(1f))
            // onSubmit repeats the button's enabled check, so the keyboard's submit key does
            // nothing while the password is invalid or a request is running, instead of calling
            // onContinue again.
            PasswordInputField(
                password = passwordState.value,
                onPasswordChange = passwordState.onValueChange,
                label = stringResource(id = R.string.password),
                isError = passwordState.isError,
                helperText = passwordState.helperText,
                onFocusChanged = passwordState.onFocusChanged,
                onSubmit = {
                    if (passwordState.isValid && !isLoading) {
                        onContinue()
                    }
                },
                hidePasswordIcon = painterResource(id = R.drawable.ic_password_hide),
                showPasswordIcon = painterResource(id = R.drawable.ic_password_show)
            )
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(8.dp))
            // While loading, the button shows progress but is disabled, so a second tap cannot
            // start another request.
            ContinueButton(
                enabled = passwordState.isValid && !isLoading,
                showProgress = isLoading,
                onClick = onContinue,
            )
        }
    }
}

/**
 * Renders the screen inside the given theme provider's background for previews.
 */
@Composable
private fun PreviewResetPasswordScreen(
    provider: ComposeThemeProvider
) {
    PreviewWithBackground(provider) {
        // An empty PasswordFieldState is used, so the preview shows the empty, not yet valid
        // field.
        ChangePasswordScreen(
            passwordState = PasswordData.initialFieldState,
            isLoading = false,
            onContinue = {},
            onNavigateBack = {}
        )
    }
}
