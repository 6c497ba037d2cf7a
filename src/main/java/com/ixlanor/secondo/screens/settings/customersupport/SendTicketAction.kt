/*
 * Sends the ticket and reports the outcome in the shared bottom sheet. On success, the sheet's
 * action closes it and leaves the screen. On a null response, the error sheet's action only closes
 * the sheet, so the user stays on the form.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixlanor.commoncloud.customersupport.CreateTicketResponse

internal class SendTicketAction(
    private val onSendTicket: suspend () -> CreateTicketResponse?,
    private val setBottomSheetContent: (@Composable () -> Unit) -> Unit,
    private val sheetState: ModalBottomSheetState,
    private val isSending: MutableState<Boolean>,
    private val onBackClick: () -> Unit,
) {
    suspend operator fun invoke() {
        // The flag stays true from before the request until the result sheet has been shown.
        isSending.value = true
        val response = onSendTicket()
        // A missing response means the ticket could not be created
        if (response != null) {
            setBottomSheetContent {
                SendBottomSheetContent(
                    {
                        sheetState.hide()
                        onBackClick()
                    },
                )
            }
        } else {
            setBottomSheetContent {
                ErrorBottomSheetContent(
                    {
                        sheetState.hide()
                    },
                )
            }
        }
        sheetState.show()
        isSending.value = false
    }
}
