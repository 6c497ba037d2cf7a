/*
 * Keeps the current user message as a JSON pair of a string and UserMessage, the actions taken on
 * it, and the last fetch time in one storage obtained from ServiceLocator. Replacing the message
 * clears its recorded actions, so stored actions refer to the latest message.
 */
package com.ixlanor.watch.storage

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.provider.usercommunication.MessageAction
import com.ixlanor.watch.provider.usercommunication.UserMessage
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.time.Duration

class UserMessageStorage {
    private val storage = ServiceLocator.storageFactory.createStorage("UserMessage-storage")

    fun clear() {
        storage.clear()
    }

    var currentMessage: Pair<String, UserMessage>?
        get() = storage.getString(KEY_CURRENT_USER_MESSAGE)?.let {
            try {
                Json.decodeFromString<Pair<String, UserMessage>?>(it)
            } catch (e: Exception) {
                // An unreadable stored value is overwritten with null through the setter, which
                // also drops the recorded actions.
                currentMessage = null
                null
            }
        }
        set(value) {
            // Actions are removed before the new message is written, even when the new value
            // equals the old one.
            storage.remove(KEY_CURRENT_MESSAGE_ACTIONS)
            storage.put(KEY_CURRENT_USER_MESSAGE, Json.encodeToString(value))
        }

    var lastFetchTimestamp: Instant
        get() = storage.getLong(KEY_LAST_FETCH_TS)?.let { Instant.fromEpochSeconds(it) } ?: Instant.DISTANT_PAST
        set(instant) {
            storage.put(KEY_LAST_FETCH_TS, instant.epochSeconds)
        }

    var takenActions: List<MessageAction>
        get() = storage.getString(KEY_CURRENT_MESSAGE_ACTIONS)?.let {
            try {
                Json.decodeFromString<List<MessageAction>>(it)
            } catch (e: Exception) {
                takenActions = emptyList()
                emptyList()
            }
        } ?: emptyList()
        set(value) {
            // Duplicates are dropped before writing, and the first occurrences keep their order.
            storage.put(KEY_CURRENT_MESSAGE_ACTIONS, Json.encodeToString(value.distinct()))
        }

    val timeSinceLastFetch: Duration get() = Clock.System.now() - lastFetchTimestamp

    companion object {
        private const val KEY_CURRENT_USER_MESSAGE = "current_message"
        private const val KEY_CURRENT_MESSAGE_ACTIONS = "current_message_actions"

        private const val KEY_LAST_FETCH_TS = "last_fetch_timestamp"
    }
}
