package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

/**
 * The object holds one lambda, built once and then shared. Its three callbacks are empty and the
 * state stays fixed at Idle.
 */
object ComposableSingletonsBackgroundLocationPermissionFragment {
    // Background location permission content with no-op callbacks in the idle state.
    internal val `lambda$-2056678982`: @Composable () -> Unit = {
        BackgroundLocationPermissionContent(
            { },
            { },
            { },
            PermissionState.Idle
        )
    }
}
