/*
 * Builds a common flow of monthly exercise entries from a database query, which the IO dispatcher
 * re-reads into a list whenever the query is notified of a change.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.ioDispatcher
import kotlinx.coroutines.CoroutineScope

internal class ExercisePerMonthProducer(
    private val timePeriod: TimePeriod,
    private val provider: WatchFitnessProvider,
) {

    suspend operator fun invoke(scope: CoroutineScope): CommonFlow<List<ExerciseEntry>> {
        // The query runs over the shifted bounds, not the raw period.
        val shifted = timePeriod.shiftForPostCalculatedData()
        return ExercisePerMonthFlow(
            upstream = provider.db.getAvgExercisePerMonth(shifted.startTs, shifted.endTs)
                .asFlow()
                .mapToList(ioDispatcher()),
        ).asCommonFlow()
    }
}
