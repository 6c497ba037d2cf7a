/*
 * Row type SQLDelight builds for workout sessions. The start, end, update and upload stamps are
 * Longs, distance is a Double, and score and intensity are nullable.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A workout session with its totals; id is the session id the watch gave.
 */
data class DBSession(
    val hdid: HistoryDeviceId,
    val id: Long,
    val startTime: Long,
    val endTime: Long,
    val updatedAt: Long,
    val distance: Double,
    val steps: Int,
    val calories: Int,
    val averageHeartRate: Int,
    val maxHeartRate: Int,
    val uploaded: Boolean,
    val uploadedAt: Long,
    val score: Float?,
    val intensity: Int?,
) {
    /**
     * Only hdid and the Int and Float columns need converters; Long, Double and Boolean columns
     * such as startTime, distance and uploaded are read without one.
     */
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val stepsAdapter: ColumnAdapter<Int, Long>,
        val caloriesAdapter: ColumnAdapter<Int, Long>,
        val averageHeartRateAdapter: ColumnAdapter<Int, Long>,
        val maxHeartRateAdapter: ColumnAdapter<Int, Long>,
        val scoreAdapter: ColumnAdapter<Float, Double>,
        val intensityAdapter: ColumnAdapter<Int, Long>,
    )
}
