package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every upstream emission is passed to a collector built for these months.
 */
private class AvgStepsPerMonthFlow(private val upstream: Flow<Any?>, private val months: List<TimePeriod>) : Flow<List<StepEntry>> {
    override suspend fun collect(collector: FlowCollector<List<StepEntry>>) {
        upstream.collect(AvgStepsPerMonthCollector(collector, months))
    }
}
