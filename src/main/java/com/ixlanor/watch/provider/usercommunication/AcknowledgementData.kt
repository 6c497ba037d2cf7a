package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

/**
 * Private to this file, so only code here can build or serialize it.
 */
@Serializable
private data class AcknowledgementData(val messageId: String, val cause: String)
