/*
 * Serializable stress reading holding one Int value with its device id and timestamp, as an Entry.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class StressEntry(
    @JsonNames("identifier") override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val stress: Int,
) : Entry()
