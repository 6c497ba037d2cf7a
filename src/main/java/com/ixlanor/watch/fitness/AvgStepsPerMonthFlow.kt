/*
 * Adapts a flow of per-month average step rows into step entry lists by collecting the upstream
 * with a StepsPerMonthCollector given the downstream collector and the month periods.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AvgStepsPerMonthFlow(private val upstream: Flow<List<GetAvgStepsPerMonth>>, private val months: List<TimePeriod>) : Flow<List<StepEntry>> {
    override suspend fun collect(collector: FlowCollector<List<StepEntry>>) {
        upstream.collect(StepsPerMonthCollector(collector, months))
    }
}
