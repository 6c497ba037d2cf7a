/*
 * Holds one serializable history record that pairs a device id and a timestamp, both overriding
 * Entry's properties, with a PowerState.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * When decoding JSON, historyDeviceId may also arrive under the key "identifier"; state is
 * converted only through PowerStateSerializer.
 */
@Serializable
data class PowerEntry(
    @OptIn(ExperimentalSerializationApi::class) @JsonNames("identifier") override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    @Serializable(with = PowerStateSerializer::class) val state: PowerState,
) : Entry()
