/*
 * Stores a coroutine scope and sheet state so a plain no-argument callback can call hideSheet with
 * both on each invoke.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope

internal class HideSheetReference12(
    public val hideSheetScope: CoroutineScope,
    public val sheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        hideSheet(hideSheetScope, sheetState)
    }
}
