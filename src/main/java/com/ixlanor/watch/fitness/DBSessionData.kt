package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * One value of the session in progress, of the given type.
 */
data class DBSessionData(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val type: Int,
    val value_: Int?,
    val isValid: Boolean?,
    val updatedAt: Long,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val typeAdapter: ColumnAdapter<Int, Long>,
        val value_Adapter: ColumnAdapter<Int, Long>,
    )
}
