package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * One night of sleep as the watch summed it up.
 */
data class DBSleepHistoryData(
    val hdid: HistoryDeviceId,
    val startTime: Long,
    val endTime: Long,
    val updatedAt: Long,
    val syncedAt: Long,
    val uploadedAt: Long?,
    val sleepType: Int?,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val sleepTypeAdapter: ColumnAdapter<Int, Long>,
    )
}
