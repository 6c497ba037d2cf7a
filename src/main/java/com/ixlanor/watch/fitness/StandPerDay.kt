/*
 * Builds a live per-day stand list for a period: the period is shifted first, then the query
 * reruns as its tables change, and each result list becomes StandEntry values.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.ioDispatcher

@Suppress("UNCHECKED_CAST")
internal fun WatchFitnessProvider.standPerDayFlow(timePeriod: TimePeriod): CommonFlow<List<StandEntry>> {
    val newTimePeriod = timePeriod.shiftForPostCalculatedData()
    return db.getStandPerDay(newTimePeriod.startTs, newTimePeriod.endTs)
        .asFlow()
        .mapToList(ioDispatcher())
        .let(::StandPerDayFlow)
        .asCommonFlow()
}
