/*
 * Converts monthly exercise rows into entry lists by collecting the upstream through a fresh
 * ExercisePerMonthCollector per collection.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExercisePerMonthFlow(
    private val upstream: Flow<List<GetAvgExercisePerMonth>>,
) : Flow<List<ExerciseEntry>> {

    override suspend fun collect(collector: FlowCollector<List<ExerciseEntry>>) {
        upstream.collect(ExercisePerMonthCollector(collector))
    }
}
