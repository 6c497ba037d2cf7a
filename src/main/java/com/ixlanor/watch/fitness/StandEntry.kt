package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Stand hours counted by the watch. Decoding also accepts the key "identifier" for historyDeviceId.
 */
@Serializable
data class StandEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val stands: Int,
) : Entry()
