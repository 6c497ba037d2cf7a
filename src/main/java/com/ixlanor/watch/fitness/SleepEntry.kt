/*
 * A serializable sleep record that pairs a device id and timestamp, both overriding Entry's
 * members, with a sleep state.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.workout.SleepType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * When decoding JSON, historyDeviceId also accepts the key identifier, and state is read and
 * written through SleepTypeSerializer.
 */
@Serializable
data class SleepEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    @Serializable(with = SleepTypeSerializer::class)
    val state: SleepType,
) : Entry()
