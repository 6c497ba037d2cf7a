package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Elevation at one point of a session, with the empirical gain so far.
 */
data class DBElevation(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val elevationGainEmpirical: Int,
    val value_: Double,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val elevationGainEmpiricalAdapter: ColumnAdapter<Int, Long>,
    )
}
