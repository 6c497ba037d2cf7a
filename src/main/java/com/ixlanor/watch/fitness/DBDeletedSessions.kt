package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A session the user deleted, so a later sync does not bring it back.
 */
data class DBDeletedSessions(
    val hdid: HistoryDeviceId,
    val id: Long,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
    )
}
