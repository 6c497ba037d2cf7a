/*
 * Serializable response holding a list of messages, each carrying an id and a path string.
 */
package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

@Serializable
data class ResponseUserMessages(val messages: List<Data>) {
    @Serializable
    data class Data(
        val id: String,
        val path: String,
    )
}
