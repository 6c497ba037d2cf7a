/*
 * A serializable pair of minimum and maximum temperatures, stored as Doubles.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.Serializable

@Serializable
data class TemperatureRange(val min: Double, val max: Double)
