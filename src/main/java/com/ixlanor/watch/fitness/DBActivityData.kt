/*
 * Row type SQLDelight builds for activity records, tied to a watch's history by hdid. Its fields
 * match ActivityEntry's one for one, with hdid in place of historyDeviceId, so a row and an entry
 * can be mapped field by field.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * One activity record from the watch; every measured column may be missing.
 */
data class DBActivityData(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val activityClass: Int?,
    val walkSteps: Int?,
    val runSteps: Int?,
    val otherSteps: Int?,
    val cadence: Int?,
    val speed: Float?,
    val distance: Int?,
    val energyExpenditure: Int?,
) {
    /**
     * Converters SQLDelight uses for this row: HistoryDeviceId is stored as text, each Int column
     * as a Long and speed as a Double. timestamp is already a Long and needs none.
     */
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val activityClassAdapter: ColumnAdapter<Int, Long>,
        val walkStepsAdapter: ColumnAdapter<Int, Long>,
        val runStepsAdapter: ColumnAdapter<Int, Long>,
        val otherStepsAdapter: ColumnAdapter<Int, Long>,
        val cadenceAdapter: ColumnAdapter<Int, Long>,
        val speedAdapter: ColumnAdapter<Float, Double>,
        val distanceAdapter: ColumnAdapter<Int, Long>,
        val energyExpenditureAdapter: ColumnAdapter<Int, Long>,
    )
}
