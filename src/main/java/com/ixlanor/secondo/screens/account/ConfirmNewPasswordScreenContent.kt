package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun ConfirmNewPasswordScreenContent() {
    // The email and code are sample values, and nothing is sent because every callback is empty.
    ConfirmNewPasswordScreen(
        email = "user@mail.example",
        code = "1234",
        onCodeChanged = { },
        loading = false,
        resendMailSent = false,
        onDone = { },
        onResendEmail = { },
        onBack = { },
    )
}
