/*
 * Holds one shared composable lambda that renders the notification permission content while
 * ignoring both of its callbacks.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable

/**
 * As an object, its lambda is created once and reused by every caller.
 */
object ComposableSingletonsSystemNotificationPermissionFragment {
    // System notification permission content with no-op callbacks.
    internal val `lambda$-289439514`: @Composable () -> Unit = {
        SystemNotificationPermissionContent(
            { },
            { }
        )
    }
}
