/*
 * Previews ConfirmNewPasswordScreen with a sample email and code and empty callbacks.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun ConfirmNewPasswordScreenContent() {
    // Both flags are false, so the preview shows a single state; change them here to see others.
    ConfirmNewPasswordScreen(
        email = "user@mail.example",
        confirmationCode = "1234",
        onConfirmationCodeChanged = { },
        canContinue = false,
        isLoading = false,
        onRequestNewCode = { },
        onContinue = { },
        navigateBack = { },
    )
}
