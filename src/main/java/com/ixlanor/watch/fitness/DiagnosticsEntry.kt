/*
 * Diagnostic key/value string pair recorded against a device and timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Decoding also accepts the JSON key "identifier" for historyDeviceId.
 */
@Serializable
data class DiagnosticsEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val key: String,
    val value: String,
) : Entry()
