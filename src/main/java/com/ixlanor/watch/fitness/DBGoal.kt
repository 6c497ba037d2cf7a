/*
 * Row type SQLDelight builds for goal settings. It has no timestamp column; local_utc_offset is a
 * plain Long.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Daily goals set at one time.
 */
@Suppress("PropertyName")
data class DBGoal(
    val local_utc_offset: Long,
    val hdid: HistoryDeviceId,
    val step_goal: Int,
    val inactivity_goal: Int,
    val distance_goal: Int,
) {
    /**
     * Stores hdid as text and each goal as a Long column.
     */
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val step_goalAdapter: ColumnAdapter<Int, Long>,
        val inactivity_goalAdapter: ColumnAdapter<Int, Long>,
        val distance_goalAdapter: ColumnAdapter<Int, Long>,
    )
}
