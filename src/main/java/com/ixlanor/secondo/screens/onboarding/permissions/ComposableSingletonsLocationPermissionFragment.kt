package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

/**
 * Built once and reused. The three callbacks ignore every call, and the state passed in is always
 * Idle.
 */
object ComposableSingletonsLocationPermissionFragment {
    // Location permission content with no-op callbacks in the idle state.
    internal val `lambda$-1757022649`: @Composable () -> Unit = {
        LocationPermissionContent(
            { },
            { },
            { },
            PermissionState.Idle
        )
    }
}
