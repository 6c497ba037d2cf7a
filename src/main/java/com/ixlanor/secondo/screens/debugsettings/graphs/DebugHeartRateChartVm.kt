/*
 * Keeps a debug chart's heart-rate points in a state flow, seeded with 30 mock points one minute
 * apart; callers can average the known values or replace every value at random.
 */
package com.ixlanor.secondo.screens.debugsettings.graphs

import com.ixlanor.watch.fitness.MockFitnessProvider
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry
import kotlin.random.Random
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class DebugHeartRateChartVm {
    val entries = MutableStateFlow(
        MockFitnessProvider().heartRateMock.generateHeartRatePoints(30, 1.minutes),
    )

    fun average(entries: List<PointEntry>): Int {
        // Only Known values count, and fewer than two yields 0: [72] gives 0, while [70, 75]
        // averages 72.5 and truncates to 72.
        return entries.map { it.lineChartValue }.filterIsInstance<Known>().map { it.value }
            .takeIf { it.size > 1 }?.average()?.toInt() ?: 0
    }

    suspend fun randomizeData(baseLine: Int, range: Int) {
        withContext(Dispatchers.IO) {
            entries.update {
                it.map { entry ->
                    entry.copy(lineChartValue = Known(Random.nextInt(range) + baseLine))
                }
            }
        }
    }
}
