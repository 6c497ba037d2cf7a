package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A debug event the watch logged: its type number and text.
 */
data class DBDebug(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val data: Int,
    val value_: String,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val dataAdapter: ColumnAdapter<Int, Long>,
    )
}
