package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun IntroLoginScreenContent() {
    // loggingIn is false, so the preview shows the screen before any sign-in starts.
    IntroLoginScreen(
        onLoginWithGoogle = { },
        onLoginWithEmail = { },
        onCreateAccount = { },
        onBack = { },
        onSkipAccountLogin = { },
        loggingIn = false
    )
}
