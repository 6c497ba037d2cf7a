/*
 * Holds one location fix as an Entry with coordinates, accuracy and altitude, in a form kotlinx
 * serialization can read and write.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonNames

/**
 * Decoding also accepts the key identifier; Transient fields are never serialized and take their
 * defaults when decoded.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class LocationEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val long: Double,
    val lat: Double,
    val accuracy: Float,
    val altitude: Double,
    @Transient val accepted: Boolean = true,
    @Transient val speed: Float? = null,
    @Transient val speedAccuracy: Float? = null,
) : Entry()
