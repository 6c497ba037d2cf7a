/*
 * Suspends until ModalBottomSheetState.hide finishes hiding the given sheet.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideModalSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
