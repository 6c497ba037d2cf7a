/*
 * Suspends on the Google Fit state's onDisconnect and, only when it reports true, turns on the
 * exit-animation flag, returning that same result.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.runtime.MutableState

internal suspend fun healthSettingsScreenDisconnect(
    googleFitUIState: GoogleFitUIState,
    showGoogleFitExitAnimation: MutableState<Boolean>
): Boolean {
    val disconnected = googleFitUIState.onDisconnect()
    if (disconnected) {
        showGoogleFitExitAnimation.value = true
    }
    return disconnected
}
