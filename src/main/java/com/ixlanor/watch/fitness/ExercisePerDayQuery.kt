/*
 * Builds a CommonFlow of daily exercise entries for a time period from the provider's database.
 * Invoking the query shifts the period for post-calculated data, observes the getExercisePerDay
 * query as a flow of row lists mapped on the IO dispatcher, and converts each row list into
 * ExerciseEntry values with a none device id, the row timestamp and its minutes.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ExercisePerDayQuery(private val timePeriod: TimePeriod, private val provider: WatchFitnessProvider) {
    suspend operator fun invoke(scope: CoroutineScope): CommonFlow<List<ExerciseEntry>> {
        val period = timePeriod.shiftForPostCalculatedData()
        val exercisePerDay: Flow<List<GetExercisePerDay>> = provider.db.getExercisePerDay(period.startTs, period.endTs).asFlow().mapToList(ioDispatcher())
        return object : Flow<List<ExerciseEntry>> {
            override suspend fun collect(collector: FlowCollector<List<ExerciseEntry>>) =
                exercisePerDay.collect(object : FlowCollector<List<GetExercisePerDay>> {
                    // A null exercise_minutes becomes 0, and the minutes are converted to Int.
                    override suspend fun emit(value: List<GetExercisePerDay>) =
                        collector.emit(value.map { ExerciseEntry(HistoryDeviceId.none(), it.timestamp, it.exercise_minutes?.toInt() ?: 0) })
                })
        }.asCommonFlow()
    }
}
