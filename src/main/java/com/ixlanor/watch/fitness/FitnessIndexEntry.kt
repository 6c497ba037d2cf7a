package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The fitness index the watch estimated. Decoding also accepts the key "identifier" for historyDeviceId.
 */
@Serializable
data class FitnessIndexEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val fitnessIndex: Float,
) : Entry()
