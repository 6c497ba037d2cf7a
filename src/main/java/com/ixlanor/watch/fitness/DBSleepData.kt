package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A sleep state (a SleepType value) from timestamp on.
 */
data class DBSleepData(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val value_: Int,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val value_Adapter: ColumnAdapter<Int, Long>,
    )
}
