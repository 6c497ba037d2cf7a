/*
 * Previews EmailLoginScreen with a form state that pairs a valid email with a short password
 * marked as an error, and empty callbacks for every action.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.FormUiState
import com.ixlanor.secondo.screens.settings.InputState

@Preview
@Composable
private fun EmailLoginScreenContent() {
    // The helper text comes from stringResource, which needs a composable context, so this state
    // is built inside the function.
    val formState = FormUiState(
        email = InputState(
            value = "user@mail.example",
            isValid = true,
        ),
        password = InputState(
            value = "123",
            isError = true,
            helperText = stringResource(R.string.account_validation_password),
        ),
    )
    // isLoading is false and every callback is empty, so sign-in and forgot-password taps do
    // nothing here.
    EmailLoginScreen(
        uiState = formState,
        onEmailChange = { },
        onPasswordChange = { },
        onEmailFocusChange = { },
        onPasswordFocusChange = { },
        onSignIn = { },
        onForgotPassword = { },
        isLoading = false,
        onNavigateBack = { },
    )
}
