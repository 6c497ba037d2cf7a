/*
 * Runs the Google Fit disconnect action and closes the bottom sheet only when onDisconnect()
 * returns true.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

internal suspend fun disconnectGoogleFit(
    googleFitUIState: GoogleFitUIState,
    sheetState: ModalBottomSheetState,
    showGoogleFitExitAnimation: MutableState<Boolean>,
) {
    if (googleFitUIState.onDisconnect()) {
        // Set before the suspending hide(), so the flag stays set even if hiding is cancelled.
        showGoogleFitExitAnimation.value = true
        sheetState.hide()
    }
}
