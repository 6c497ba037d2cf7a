package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A raw fitness index (VO2 max estimate) from the watch.
 */
data class DBFitnessIndex(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val index: Float,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val indexAdapter: ColumnAdapter<Float, Double>,
    )
}
