package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun ConfirmAccountScreenContent() {
    // loading and resendMailSent are fixed at false; set them true here to preview those states.
    ConfirmAccountScreen(
        code = "1234",
        onCodeChanged = { },
        loading = false,
        resendMailSent = false,
        onDone = { },
        onResendEmail = { },
        onBack = { },
    )
}
