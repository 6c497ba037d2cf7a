/*
 * Previews ChangePasswordScreen with a fixed sample password state and no-op callbacks, so
 * interacting with it changes nothing.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun ChangePasswordScreenContent() {
    // PasswordFieldState gets positional arguments, so their order must match its constructor.
    val password = PasswordFieldState("1234", false, false, "", { }, { })
    ChangePasswordScreen(
        passwordState = password,
        isLoading = false,
        onContinue = { },
        onNavigateBack = { },
    )
}
