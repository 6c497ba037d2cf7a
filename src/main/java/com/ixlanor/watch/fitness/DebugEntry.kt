/*
 * Debug record tying an integer type and string value to a device and timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Decoding also accepts the JSON key "identifier" for historyDeviceId.
 */
@Serializable
data class DebugEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val type: Int,
    val value: String,
) : Entry()
