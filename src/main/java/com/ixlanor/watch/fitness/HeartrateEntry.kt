package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * A heart rate record: the reading and its confidence, with the low and high readings of the period when the watch
 * sent them. Decoding also accepts the key "identifier" for historyDeviceId.
 */
@Serializable
data class HeartrateEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val heartrate: Int,
    val confidence: Int,
    val heartrateLow: Int? = null,
    val heartrateHigh: Int? = null,
) : Entry()
