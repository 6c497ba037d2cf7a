/*
 * Holds one serializable session event for a device at a timestamp, as an Entry. When decoding
 * JSON, the device id is read from either historyDeviceId or identifier.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class SessionEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    @Serializable(SessionEventSerializer::class)
    val event: SessionEvent,
    @EncodeDefault
    @Serializable(SessionTypeSerializer::class)
    val type: SessionType = SessionType.Other,
    val gps: Boolean? = null,
    @EncodeDefault
    val sessionId: Long = -1
) : Entry()
