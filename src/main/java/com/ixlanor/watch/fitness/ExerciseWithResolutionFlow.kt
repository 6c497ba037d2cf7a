/*
 * Wraps an upstream flow of interval totals so that each list it emits passes through
 * ExerciseWithResolutionCollector before reaching the downstream collector. The flow is cold: each
 * collect call starts a fresh upstream collection with a new collector.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExerciseWithResolutionFlow(
    private val upstream: Flow<List<GetTotalExerciseIntervaled>>,
    private val amountOfEntries: Int,
    private val timePeriod: TimePeriod,
    private val interval: Long,
) : Flow<List<ExerciseEntry>> {
    override suspend fun collect(collector: FlowCollector<List<ExerciseEntry>>) {
        upstream.collect(
            ExerciseWithResolutionCollector(
                collector = collector,
                amountOfEntries = amountOfEntries,
                timePeriod = timePeriod,
                interval = interval,
            )
        )
    }
}
