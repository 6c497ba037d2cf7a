package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun ConfirmAccountScreenContent() {
    // isLoading is fixed at false; set it true here to preview that state.
    ConfirmAccountScreen(
        confirmationCode = "1234",
        onConfirmationCodeChange = { },
        isCodeValid = false,
        isLoading = false,
        onConfirmAccount = { },
        onRequestNewCode = { },
        onNavigateBack = { },
    )
}
