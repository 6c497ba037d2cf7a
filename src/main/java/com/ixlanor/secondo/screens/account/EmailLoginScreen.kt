/*
 * Draws a sign-in screen with email and password fields as a stateless composable. Every value,
 * error flag and helper text comes from the FormUiState, and each user action goes back out
 * through a callback. Nothing here changes uiState or isLoading, so the fields, the progress
 * indicator and the Continue button's enabled state change only when the caller passes new values.
 * A preview draws the screen with filled, error-free sample input for each theme, in light and
 * dark.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.AllPreviewParameterProvider
import com.ixlanor.commonui.EmailInputField
import com.ixlanor.commonui.PasswordInputField
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.InputState
import com.ixlanor.secondo.screens.settings.FormUiState

/**
 * showBackButton defaults to true, but onNavigateBack must always be passed, even when the back
 * button is hidden. isLoading drives the Continue button's progress indicator and blocks both ways
 * of starting sign-in.
 */
@Composable
fun EmailLoginScreen(
    uiState: FormUiState,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onEmailFocusChange: (Boolean) -> Unit,
    onPasswordFocusChange: (Boolean) -> Unit,
    onSignIn: () -> Unit,
    onForgotPassword: () -> Unit,
    isLoading: Boolean,
    showBackButton: Boolean = true,
    onNavigateBack: () -> Unit,
) {
    // The outer column fills the screen with the theme background and stacks its children from the
    // top. The form fields sit in an inner column that is given Arrangement.Bottom instead.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When showBackButton is false the TopBar is left out entirely, so the header moves to the
        // top and onNavigateBack is never called from this screen.
        if (showBackButton) {
            TopBar(
                painter = painterResource(R.drawable.ic_chevron_left),
                onClick = onNavigateBack,
            )
        }
        // Header
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            textAlign = TextAlign.Center,
            text = stringResource(R.string.account_log_in),
            style = MaterialTheme.typography.h1,
        )

        // The fixed gaps on this screen are 32dp after the header, 24dp between the two fields,
        // 32dp before the forgot-password link and 56dp before Continue.
        Spacer(32.dp)

        // Sign-in can start in two ways. The password field's keyboard action calls onSignIn only
        // when uiState.isFormValid() is true and not isLoading. The Continue button needs the same
        // and is disabled otherwise, so repeated taps cannot trigger another sign-in during a
        // request.
        KeyboardAwareColumn(
            verticalArrangement = Arrangement.Bottom,
            modifier = Modifier.padding(horizontal = 32.dp),
        ) {
            // Email Input Field
            EmailInputField(
                email = uiState.email.value,
                onEmailChange = { onEmailChange(it) },
                helperText = uiState.email.helperText,
                onFocusChanged = onEmailFocusChange,
                isError = uiState.email.isError,
                label = stringResource(R.string.email),
            )
            Spacer(24.dp)
            // Password Input Field
            PasswordInputField(
                password = uiState.password.value,
                onPasswordChange = onPasswordChange,
                label = stringResource(R.string.password),
                helperText = uiState.password.helperText,
                onFocusChanged = onPasswordFocusChange,
                isError = uiState.password.isError,
                showPasswordIcon = painterResource(R.drawable.ic_password_show),
                hidePasswordIcon = painterResource(R.drawable.ic_password_hide),
                onSubmit = {
                    if (uiState.isFormValid && !isLoading) onSignIn()
                },
            )

            // The forgot-password link checks neither form validity nor isLoading, so
            // onForgotPassword can still fire while a sign-in request is running.
            Spacer(32.dp)

            // Forgot Password Button
            ButtonBorderless(
                text = stringResource(R.string.forgot_password_question),
                onClick = onForgotPassword,
            )

            Spacer(56.dp)

            // Sign In Button
            ContinueButton(
                onClick = onSignIn,
                enabled = uiState.isFormValid && isLoading.not(),
                showProgress = isLoading,
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun PreviewEmailLoginScreen(
    @PreviewParameter(AllPreviewParameterProvider::class)
    themeProvider: ComposeThemeProvider,
) {
    PreviewWithBackground(themeProvider) {
        // With isLoading false the Continue button shows no progress indicator. Its enabled state
        // follows whatever isFormValid gives for the sample email and password.
        EmailLoginScreen(
            uiState = FormUiState(
                email = InputState("user@example.com", isError = false),
                password = InputState("password123", isError = false),
            ),
            onEmailChange = {},
            onPasswordChange = {},
            onEmailFocusChange = {},
            onPasswordFocusChange = {},
            onSignIn = {},
            onForgotPassword = {},
            isLoading = false,
            showBackButton = true,
            onNavigateBack = {},
        )
    }
}
