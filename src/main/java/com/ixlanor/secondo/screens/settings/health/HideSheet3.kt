/*
 * Suspends until the given modal bottom sheet finishes animating to hidden.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSheet3(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
