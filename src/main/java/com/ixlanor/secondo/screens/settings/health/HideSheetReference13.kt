/*
 * Keeps a coroutine scope and sheet state together so that every non-suspending invoke hands both
 * to hideSheet.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope

internal class HideSheetReference13(
    public val hideSheetScope: CoroutineScope,
    public val sheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        hideSheet(hideSheetScope, sheetState)
    }
}
