/*
 * Serializable request body for a trigger press, carrying a required type and optional longitude
 * and latitude.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class IftttSendTriggerPressParams(
    val action: String = "triggerPressed",
    val type: String,
    val longitude: Double? = null,
    val latitude: Double? = null
)
