/*
 * Shows a stateless screen where the user enters a password-reset verification code sent to the
 * given email address. Every value comes in as a parameter and every action goes back out through
 * a callback, so the caller owns the code text, the loading flag and navigation. From top to
 * bottom it shows a back top bar, a title and description, and then a keyboard-aware column that
 * centres the code input above a continue button. A preview renders the screen with sample values.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.VerificationCodeInput
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@Composable
fun ConfirmNewPasswordScreen(
    email: String,
    confirmationCode: String,
    onConfirmationCodeChanged: (String) -> Unit,
    canContinue: Boolean,
    isLoading: Boolean,
    onRequestNewCode: () -> Unit,
    onContinue: () -> Unit,
    navigateBack: () -> Unit,
) {
    Column(
        modifier = Modifier.background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            painter = painterResource(R.drawable.ic_chevron_left),
            onClick = navigateBack
        )
        TitleAndDescription(
            title = stringResource(R.string.account_check_your_email),
            description = stringResource(R.string.account_enter_reset_code, email),
            modifier = Modifier.padding(horizontal = 32.dp)
        )
        Spacer(Modifier.height(16.dp))
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // This weighted spacer and the one after the input split the leftover height equally,
            // so the code input sits midway between the description and the continue button.
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.height(8.dp))
            val sendNewCode = stringResource(R.string.account_send_new_verification_code)
            VerificationCodeInput(
                code = confirmationCode,
                loading = isLoading,
                buttonText = sendNewCode,
                onCodeChanged = onConfirmationCodeChanged,
                onRequestNewCode = onRequestNewCode,
            )
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.height(16.dp))
            ContinueButton(
                enabled = canContinue && !isLoading,
                showProgress = isLoading,
                onClick = onContinue,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewConfirmNewPasswordScreen(provider: ComposeThemeProvider) = PreviewWithBackground(provider) {
    // The empty code together with canContinue=true previews the enabled button state.
    ConfirmNewPasswordScreen(
        email = "email@mail.example",
        confirmationCode = "",
        isLoading = false,
        canContinue = true,
        onConfirmationCodeChanged = {},
        onRequestNewCode = {},
        onContinue = {},
        navigateBack = {}
    )
}
