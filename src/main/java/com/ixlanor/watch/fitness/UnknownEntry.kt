package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * A watch record with values the app doesn't know, kept whole as text. Decoding also accepts the key "identifier"
 * for historyDeviceId.
 */
@Serializable
data class UnknownEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val value: String,
) : Entry()
