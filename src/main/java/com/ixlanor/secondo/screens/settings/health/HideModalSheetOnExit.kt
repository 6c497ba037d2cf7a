/*
 * Suspends while the given sheet state runs its hide call.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideModalSheetOnExit(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
