/*
 * Holds one serializable location fix and, as a LocationResult, is the success case beside the
 * error objects.
 */
package com.ixlanor.watch.location

import kotlinx.serialization.Serializable

@Serializable
data class Spot(
    val timeStamp: Long = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val addressLine: String? = null,
    val accuracy: Float = 0f,
    val name: String? = null,
    val altitude: Double = 0.0,
    val speed: Float? = null,
    val speedAccuracy: Float? = null,
) : LocationResult() {

    /**
     * Shows only name, address and timestamp; a null name or address prints as "null".
     */
    override fun toString(): String = "Spot: $name $addressLine ${timeStamp}"
}
