/*
 * Decides how to leave the ticket form: with a blank description it navigates back at once,
 * otherwise it fills the shared bottom sheet with a two-choice prompt and opens it.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

internal class CancelTicketAction(
    private val ticketData: CustomerSupportData,
    private val onBackClick: () -> Unit,
    private val setBottomSheetContent: (@Composable () -> Unit) -> Unit,
    private val sheetState: ModalBottomSheetState,
    private val onSaveTicketData: () -> Unit,
) {
    suspend operator fun invoke() {
        // Nothing written yet, so leave without asking
        if (ticketData.description.isBlank()) {
            onBackClick()
        } else {
            // The sheet content must be set before show is called, so that the sheet opens with
            // this prompt.
            setBottomSheetContent {
                CancelBottomSheetContent(
                    {
                        sheetState.hide()
                        onBackClick()
                    },
                    {
                        // The second choice saves the ticket before hiding the sheet and going
                        // back, so the draft is stored.
                        onSaveTicketData()
                        sheetState.hide()
                        onBackClick()
                    },
                )
            }
            sheetState.show()
        }
    }
}
