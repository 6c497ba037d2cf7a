package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

/**
 * Built once and shared. Both callbacks are empty, and the state given is always Idle.
 */
object ComposableSingletonsSmsPermissionFragment {
    // SMS permission content with no-op callbacks in the idle state.
    internal val `lambda$1104407723`: @Composable () -> Unit = {
        SmsPermissionContent(
            { },
            { },
            PermissionState.Idle
        )
    }
}
