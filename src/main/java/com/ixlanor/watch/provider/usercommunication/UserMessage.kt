/*
 * Serializable sealed family of messages shown to the user. Title, body and url come from
 * serialized data, while each subtype fixes its own type and the action buttons it offers. Each
 * button carries a precondition that decides when it applies.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class UserMessage {
    abstract val title: String
    abstract val body: String
    abstract val url: String
    internal abstract val type: UserMessageType
    abstract fun actionButtons(): List<MessageButtonData>

    @Serializable
    data class Survey(
        override val title: String,
        override val body: String,
        override val url: String,
    ) : UserMessage() {
        // Kept out of the serialized form because every Survey has the same type, so it needs no
        // encoding and is restored from this default on decode.
        @Transient
        override val type = UserMessageType.SURVEY
        // Builds a new list on every call, so the titles reflect the app strings at that moment.
        // Open survey needs nothing, Done needs the URL opened first, and Dismiss needs no action
        // taken yet.
        override fun actionButtons(): List<MessageButtonData> = listOf(
            MessageButtonData(
                action = MessageAction.OpenUrl,
                title = getAppString(Key.user_message_open_survey),
                precondition = MessageButtonPrecondition.None,
            ),
            MessageButtonData(
                action = MessageAction.Done,
                title = getAppString(Key.general_done),
                precondition = MessageButtonPrecondition.OpenUrlActionTaken,
            ),
            MessageButtonData(
                action = MessageAction.Dismiss,
                title = getAppString(Key.notification_dismiss),
                precondition = MessageButtonPrecondition.NoActionTaken,
            ),
        )
    }
}
