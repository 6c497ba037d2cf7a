/*
 * Exposes upstream nullable int arrays as a flow of WorkoutMetrics lists, with
 * MetricsForSessionTypeFlowCollector doing the conversion for each value.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MetricsForSessionTypeFlow(private val source: Flow<IntArray?>) : Flow<List<WorkoutMetrics>> {
    override suspend fun collect(collector: FlowCollector<List<WorkoutMetrics>>) = source.collect(MetricsForSessionTypeFlowCollector(collector))
}
