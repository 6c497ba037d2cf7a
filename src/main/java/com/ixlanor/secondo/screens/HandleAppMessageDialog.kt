/*
 * Shows the dialog that matches the message model, then mutes status while any of these dialogs is
 * visible.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel

fun MainActivity.handleAppMessageDialog(model: UserMessageDialogModel?) {
    when (model) {
        is UserMessageDialogModel.EndOfLife -> showEndOfLifeDialog(model)
        is UserMessageDialogModel.PrivacyPolicyUpdate -> showPrivacyPolicyUpdate(model)
        is UserMessageDialogModel.WhatsNew -> showWhatsNewDialog(model)
        null -> {}
    }

    // Comparing the mute state before and after means onStatusChanged runs only when the state
    // really changes; a second dialog shown while muted triggers no update.
    val wasMuted = statusProvider.isMuted()
    statusProvider.muteStatus(model != null, "app_message_dialog_visible")
    if (wasMuted != statusProvider.isMuted()) onStatusChanged()
}
