package com.ixlanor.secondo.screens.debugsettings.graphs

import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry
import kotlin.random.Random
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import com.ixlanor.watch.fitness.MockFitnessProvider

/**
 * Elevations for the elevation chart under test: 30 points a minute apart, at first the mock heart-rate curve's
 * points, then whatever [randomizeData] draws.
 */
internal class DebugElevationViewModel {
    val entries = MutableStateFlow<List<PointEntry>>(
        MockFitnessProvider().heartRateMock.generateHeartRatePoints(30, 1.minutes),
    )

    /** Every point gets a random elevation from [baseLine] to [baseLine] + [range] - 1; [range] must be positive. */
    suspend fun randomizeData(baseLine: Int, range: Int) {
        withContext(Dispatchers.IO) {
            entries.update {
                it.map { entry -> entry.copy(lineChartValue = Known(Random.nextInt(range) + baseLine)) }
            }
        }
    }
}
