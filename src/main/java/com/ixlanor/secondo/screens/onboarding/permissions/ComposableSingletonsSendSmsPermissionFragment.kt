package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

/**
 * A single shared lambda. Its two empty callbacks ignore every call, and the state is fixed at
 * Idle.
 */
object ComposableSingletonsSendSmsPermissionFragment {
    // Send SMS permission content with no-op callbacks in the idle state.
    internal val `lambda$-2044229149`: @Composable () -> Unit = {
        SendSmsPermissionContent(
            { },
            { },
            PermissionState.Idle
        )
    }
}
