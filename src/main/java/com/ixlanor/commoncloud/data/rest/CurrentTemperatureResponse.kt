/*
 * Holds one temperature reading decoded from a numeric temp field.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.Serializable

@Serializable
public data class CurrentTemperatureResponse(
    public val temp: Double,
)
