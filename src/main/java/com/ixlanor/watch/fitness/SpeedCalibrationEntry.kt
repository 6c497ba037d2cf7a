/*
 * Stores a speed calibration as a serializable Entry with device id, timestamp and integer
 * coefficient.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class SpeedCalibrationEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val coefficient: Int,
) : Entry()
