package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A session waiting for (another) upload try; pendingId is the session id.
 */
@Suppress("PropertyName")
data class StravaPendingUploads(
    val pendingId: Long,
    val hdid: HistoryDeviceId,
    val failure_reason: String,
    val retryCount: Long,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
    )
}
