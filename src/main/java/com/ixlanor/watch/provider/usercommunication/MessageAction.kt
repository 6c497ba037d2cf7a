/*
 * Lists the actions a message button can take, each with a snake_case id.
 */
package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes these by constant name, not by id, since no SerialName is given.
 */
@Serializable
enum class MessageAction(val id: String) {
    Dismiss("dismiss"),
    Done("done"),
    OpenUrl("open_url"),
}
