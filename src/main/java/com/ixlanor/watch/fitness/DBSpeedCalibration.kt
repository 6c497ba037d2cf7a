package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A speed calibration result: the strides the watch sensed.
 */
data class DBSpeedCalibration(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val sensedStrides: Int,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val sensedStridesAdapter: ColumnAdapter<Int, Long>,
    )
}
