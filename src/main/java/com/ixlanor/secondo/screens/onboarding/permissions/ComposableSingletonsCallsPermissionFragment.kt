package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

/**
 * Built once and shared by every reference. Both callbacks are empty, so calling them does
 * nothing.
 */
object ComposableSingletonsCallsPermissionFragment {
    // Calls permission content with no-op callbacks in the idle state.
    internal val `lambda$1294579115`: @Composable () -> Unit = {
        CallsPermissionContent(
            { },
            { },
            PermissionState.Idle
        )
    }
}
