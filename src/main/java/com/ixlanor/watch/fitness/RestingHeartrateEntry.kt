/*
 * Serializable Entry pairing one resting heart rate value with a history device and timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Decoding also accepts the JSON key "identifier" for historyDeviceId.
 */
@Serializable
data class RestingHeartrateEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val restingHeartrate: Int,
) : Entry()
