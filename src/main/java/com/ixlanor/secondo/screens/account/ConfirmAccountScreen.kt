/*
 * Shows the last account step, where the user types the verification code sent by email, can ask
 * for a new one, and confirms. The email named in the description is read from SigninStorage once
 * and remembered, so it is not reread on every recomposition. The code text, its validity and the
 * loading state come from the caller. The screen only forwards edits, resend requests and
 * confirmation back through its callbacks.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.VerificationCodeInput
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.SigninStorage

@Composable
fun ConfirmAccountScreen(
    confirmationCode: String,
    onConfirmationCodeChange: (String) -> Unit,
    isCodeValid: Boolean,
    isLoading: Boolean,
    onConfirmAccount: () -> Unit,
    onRequestNewCode: () -> Unit,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    // remember has no keys, so if the stored email changes while the screen is shown, the text
    // keeps the old value until the composable leaves and re-enters composition.
    val email = remember { SigninStorage(context).email }
    Column(
        modifier = Modifier.background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopBar(
            painter = painterResource(id = R.drawable.ic_chevron_left),
            onClick = onNavigateBack
        )
        TitleAndDescription(
            title = stringResource(R.string.account_one_last_step),
            description = stringResource(R.string.account_check_your_email_verification_code, email),
            modifier = Modifier.padding(horizontal = 32.dp)
        )
        KeyboardAwareColumn(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // This spacer and the one after the code input take equal shares of the free height,
            // centering the input, and the fixed 8dp keeps a small gap above it.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(8.dp))
            VerificationCodeInput(
                code = confirmationCode,
                loading = isLoading,
                onCodeChanged = onConfirmationCodeChange,
                buttonText = stringResource(R.string.account_send_new_verification_code),
                onRequestNewCode = onRequestNewCode,
            )
            Spacer(modifier = Modifier.weight(1f))
            // Confirmation can only be tapped with a valid code and no request running, and the
            // caller decides what counts as valid.
            ContinueButton(
                enabled = isCodeValid && !isLoading,
                showProgress = isLoading,
                onClick = onConfirmAccount,
            )
        }
    }
}

@Composable
private fun PreviewConfirmAccountScreen(
    provider: ComposeThemeProvider
) {
    PreviewWithBackground(provider) {
        // The empty, invalid code makes the preview show the continue button disabled.
        ConfirmAccountScreen(
            confirmationCode = "",
            onConfirmationCodeChange = {},
            isCodeValid = false,
            isLoading = false,
            onConfirmAccount = {},
            onRequestNewCode = {},
            onNavigateBack = {}
        )
    }
}
