/*
 * Row type SQLDelight builds for resting heart rates, each row one value for an hdid at a
 * timestamp.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A resting heart rate the watch computed.
 */
data class DBRestingHeartrateData(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val heartRate: Int,
) {
    /**
     * Stores hdid as text and heartRate as a Long column.
     */
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val heartRateAdapter: ColumnAdapter<Int, Long>,
    )
}
