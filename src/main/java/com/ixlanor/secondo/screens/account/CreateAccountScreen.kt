/*
 * Renders a stateless account-creation form: a back bar, a centered title, then email and password
 * fields and a continue button inside a KeyboardAwareColumn. Every field value, error flag and
 * helper text is read from the passed FormUiState. Each edit, focus change, submit and back press
 * is handed to the caller's lambdas. The caller must feed an updated FormUiState back, or typed
 * text never appears. A preview renders the screen with an empty form for each theme value the
 * provider supplies.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.EmailInputField
import com.ixlanor.commonui.PasswordInputField
import com.ixlanor.commonui.Spacer
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.AllPreviewParameterProvider
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.settings.FormUiState

/**
 * The screen keeps no state: each field shows uiState.email.value or uiState.password.value, so
 * text appears only once the caller updates uiState from onEmailChange or onPasswordChange.
 */
@Composable
public fun CreateAccountScreen(
    uiState: FormUiState,
    loading: Boolean,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onEmailFocusChange: (Boolean) -> Unit,
    onPasswordFocusChange: (Boolean) -> Unit,
    onCreateAccount: () -> Unit,
    onNavigateBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back chevron calls onNavigateBack directly, with no loading check, so it stays
        // active while a request is running.
        TopBar(
            painter = painterResource(R.drawable.ic_chevron_left),
            onClick = onNavigateBack,
        )
        Text(
            text = stringResource(R.string.create_account),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
        Spacer(8.dp)
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Bottom,
        ) {
            // The error flag and helper text both come from uiState.email, so when and how errors
            // show is decided entirely by the caller's validation.
            EmailInputField(
                email = uiState.email.value,
                onEmailChange = onEmailChange,
                helperText = uiState.email.helperText,
                onFocusChanged = onEmailFocusChange,
                isError = uiState.email.isError,
                label = stringResource(R.string.email)
            )
            Spacer(24.dp)
            // The keyboard's Done action does not go through the button's enabled state, so it
            // rechecks isFormValid() and loading before calling onCreateAccount.
            PasswordInputField(
                password = uiState.password.value,
                onPasswordChange = onPasswordChange,
                label = stringResource(R.string.password),
                isError = uiState.password.isError,
                helperText = uiState.password.helperText,
                onFocusChanged = onPasswordFocusChange,
                onSubmit = { if (uiState.isFormValid && !loading) onCreateAccount() },
                showPasswordIcon = painterResource(R.drawable.ic_password_show),
                hidePasswordIcon = painterResource(R.drawable.ic_password_hide)
            )
            Spacer(56.dp)
            // Uses the same condition as the password submit. For example, a valid form with
            // loading true gives a disabled button that shows progress, and a valid form with
            // loading false gives an enabled button without progress.
            ContinueButton(
                enabled = uiState.isFormValid && !loading,
                showProgress = loading,
                onClick = onCreateAccount
            )
        }
    }
}

@Preview
@Composable
private fun PreviewCreateAccountScreen(
    @PreviewParameter(AllPreviewParameterProvider::class) provider: ComposeThemeProvider
) {
    PreviewWithBackground(provider) {
        // A default FormUiState with no-op callbacks means the preview's fields stay at their
        // initial values when typed into.
        CreateAccountScreen(
            uiState = FormUiState(),
            loading = false,
            onEmailChange = {},
            onPasswordChange = {},
            onEmailFocusChange = {},
            onPasswordFocusChange = {},
            onCreateAccount = {},
            onNavigateBack = {}
        )
    }
}
