/*
 * Row type SQLDelight builds for heart-rate records. The property names keep the columns'
 * snake_case spelling, which the Suppress annotation allows.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * One heart-rate record: low and high reading, and optional variability and average.
 */
@Suppress("PropertyName")
data class DBHeartrateData(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val min_HRs: Int,
    val max_HRs: Int,
    val min_HRv: Int?,
    val avg_HR: Int?,
) {
    /**
     * Stores hdid as text and each heart-rate Int as a Long column, the nullable ones included.
     */
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val min_HRsAdapter: ColumnAdapter<Int, Long>,
        val max_HRsAdapter: ColumnAdapter<Int, Long>,
        val min_HRvAdapter: ColumnAdapter<Int, Long>,
        val avg_HRAdapter: ColumnAdapter<Int, Long>,
    )
}
