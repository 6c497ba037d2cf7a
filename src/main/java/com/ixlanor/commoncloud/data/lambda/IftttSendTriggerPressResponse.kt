/*
 * Serializable reply holding a single Boolean, iftttAppletTriggered, read from the service's
 * response.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class IftttSendTriggerPressResponse(
    val iftttAppletTriggered: Boolean
)
