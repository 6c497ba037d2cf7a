/*
 * Row type SQLDelight builds for wrist records, tied to a watch's history by hdid.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A wrist (on/off) state record.
 */
data class DBWrist(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val value_: Int,
) {
    /**
     * Stores hdid as text and value_ as a Long column.
     */
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val value_Adapter: ColumnAdapter<Int, Long>,
    )
}
