/*
 * Previews UpdatePasswordScreen on a drawn background with sample current and new password states
 * and no-op actions.
 */
package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
private fun UpdatePasswordScreenContent() {
    val currentPassword = PasswordFieldState("current123", true, false, "", { }, { })

    val newPassword = PasswordFieldState("new123", true, false, "", { }, { })
    // The three callbacks are passed together as one UpdatePasswordActions value rather than as
    // separate parameters.
    UpdatePasswordScreen(
        currentPasswordState = currentPassword,
        newPasswordState = newPassword,
        isLoading = false,
        actions = UpdatePasswordActions(
            onUpdatePassword = { },
            onForgotPassword = { },
            onNavigateBack = { },
        ),
    )
}
