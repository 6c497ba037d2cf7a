package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A diagnostics event: the translated command name and its value as text.
 */
data class DBDiagnostics(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val key: String,
    val value_: String,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
    )
}
