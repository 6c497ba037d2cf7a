/*
 * Keeps a debug resting heart-rate chart's points in a state flow, seeded with 30 mock points a
 * day apart from the current UTC instant; randomizeData replaces every value.
 */
package com.ixlanor.secondo.screens.debugsettings.graphs

import com.ixlanor.commonui.currentUtcInstant
import com.ixlanor.watch.fitness.MockFitnessProvider
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry
import kotlin.random.Random
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class DebugRestingHeartRateChartVm {
    val entries = MutableStateFlow(
        MockFitnessProvider().heartRateMock.generateRestingHeartRatePoints(
            startDate = currentUtcInstant(),
            numberOfEntries = 30,
            duration = 1.days,
        ),
    )

    suspend fun randomizeData(baseLine: Int, range: Int) {
        withContext(Dispatchers.IO) {
            entries.update {
                // Each value becomes Random.nextInt(range) + baseLine, so range must be positive;
                // baseLine 50 with range 20 gives values from 50 to 69.
                it.map { entry ->
                    entry.copy(lineChartValue = Known(Random.nextInt(range) + baseLine))
                }
            }
        }
    }
}
