package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * A change of how the watch sits on the wrist. Decoding also accepts the key "identifier" for historyDeviceId.
 */
@Serializable
data class WristEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val state: WristState,
) : Entry()
