package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * One GPS fix; distance and speed are set when the fix could be compared with the one before.
 */
data class DBLocationData(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val lat: Double,
    val long: Double,
    val hAccuracy: Float,
    val altitude: Double,
    val lowInterestPoint: Boolean,
    val distanceInMeters: Float?,
    val speedInMeterPerSecond: Float?,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val hAccuracyAdapter: ColumnAdapter<Float, Double>,
        val distanceInMetersAdapter: ColumnAdapter<Float, Double>,
        val speedInMeterPerSecondAdapter: ColumnAdapter<Float, Double>,
    )
}
