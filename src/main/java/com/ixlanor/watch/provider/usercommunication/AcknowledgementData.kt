package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

/**
 * The body of an acknowledgement: which message, and why it was closed.
 */
@Serializable
internal data class AcknowledgementData(val messageId: String, val cause: String)
