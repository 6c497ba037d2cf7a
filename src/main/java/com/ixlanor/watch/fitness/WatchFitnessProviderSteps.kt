/*
 * Reads step data from the database for shifted time periods, off the main thread. One function
 * returns summed steps for several periods as a one-off list; the other returns a per-day flow
 * that re-emits when the query's data changes.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

suspend fun WatchFitnessProvider.getStepsForPeriodsAsList(periods: List<TimePeriod>): List<StepEntry> {
    return withContext(ioDispatcher()) {
        // Entries from all periods are joined in input order. A period whose query returns no rows
        // adds nothing, and each entry from one period takes that shifted period's start as its
        // timestamp.
        periods.flatMap { timePeriod ->
            val shiftedTimePeriod = timePeriod.shiftForPostCalculatedData()
            db.getSumSteps(startTs = shiftedTimePeriod.startTs, endTs = shiftedTimePeriod.endTs)
                .executeAsList()
                .map {
                    StepEntry(
                        deviceId = HistoryDeviceId.none(),
                        timestamp = shiftedTimePeriod.startTs,
                        steps = it.toInt(),
                        calories = null,
                    )
                }
        }
    }
}

suspend fun WatchFitnessProvider.getStepsPerDay(timePeriod: TimePeriod): CommonFlow<List<StepEntry>> {
    return withContext(ioDispatcher()) {
        val shiftedTimePeriod = timePeriod.shiftForPostCalculatedData()

        // withContext only covers building the flow. mapToList runs each re-query on the IO
        // dispatcher, and a null per-day steps value becomes 0.
        db.getStepsPerDay(startTs = shiftedTimePeriod.startTs, endTs = shiftedTimePeriod.endTs)
            .asFlow()
            .mapToList(ioDispatcher())
            .map { data ->
                data.map {
                    StepEntry(
                        deviceId = HistoryDeviceId.none(),
                        timestamp = it.timestamp,
                        steps = it.steps?.toInt() ?: 0,
                        calories = null,
                    )
                }
            }
            .asCommonFlow()
    }
}
