/*
 * Dialog states the user-communication flow can show. What's-new and privacy-policy dialogs carry
 * callbacks, so data-class equality compares lambda references, while end-of-life exposes a
 * keepOpen flow.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.storage.PrivacyPolicyStorage

sealed interface UserMessageDialogModel {
    data class WhatsNew(
        val updates: List<com.ixlanor.watch.storage.WhatsNew>,
        val onDismissed: () -> Unit,
    ) : UserMessageDialogModel

    data class PrivacyPolicyUpdate(
        val latestPolicy: PrivacyPolicyStorage.VersionedPrivacyPolicy,
        val onAccept: () -> Unit,
    ) : UserMessageDialogModel

    data class EndOfLife(val keepOpen: CommonFlow<Boolean>) : UserMessageDialogModel
}
