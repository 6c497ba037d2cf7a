package com.ixlanor.watch.fitness

import app.cash.sqldelight.ColumnAdapter
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * The fitness index worked out for one day; null when none could be.
 */
@Suppress("PropertyName")
data class DBFitnessIndexProcessed(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val processed_fitness_index: Float?,
) {
    class Adapter(
        val hdidAdapter: ColumnAdapter<HistoryDeviceId, String>,
        val processed_fitness_indexAdapter: ColumnAdapter<Float, Double>,
    )
}
