package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun IntroLoginScreenContent() {
    // With onNotNow given, the preview shows the optional "not now" button too.
    IntroLoginScreen(
        onGoogleLogin = { },
        onAppleLogin = { },
        onEmailLogin = { },
        onCreateAccount = { },
        onNavigateBack = { },
        onNotNow = { },
    )
}
