/*
 * Turns each list of monthly exercise averages into ExerciseEntry values, one per record in the
 * same order, and emits that list downstream.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import kotlinx.coroutines.flow.FlowCollector

class ExercisePerMonthCollector(
    private val downstream: FlowCollector<List<ExerciseEntry>>,
) : FlowCollector<List<GetAvgExercisePerMonth>> {

    override suspend fun emit(value: List<GetAvgExercisePerMonth>) {
        // A null average is reported as 0 minutes.
        downstream.emit(
            value.map { month ->
                ExerciseEntry(
                    HistoryDeviceId.none(),
                    month.timestamp,
                    month.avg_exercise_minutes?.toInt() ?: 0,
                )
            },
        )
    }
}
