/*
 * Serializable user message that pairs a type label with its content string.
 */
package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

@Serializable
data class ResponseUserMessage(val type: String, val content: String)
