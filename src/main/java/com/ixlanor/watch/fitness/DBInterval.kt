package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * One active stretch of a session, in absolute epoch milliseconds.
 */
@Suppress("PropertyName")
data class DBInterval(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val start_absolute_time: Long,
    val end_absolute_time: Long,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
    )
}
