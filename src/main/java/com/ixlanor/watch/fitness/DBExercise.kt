package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Exercise minutes the watch counted for one record.
 */
data class DBExercise(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val type: Int,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val typeAdapter: ColumnAdapter<Int, Long>,
    )
}
