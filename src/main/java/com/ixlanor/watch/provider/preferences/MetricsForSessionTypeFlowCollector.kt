/*
 * Converts each upstream int array into one flattened WorkoutMetrics list for the downstream
 * collector.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

class MetricsForSessionTypeFlowCollector<T>(private val collector: FlowCollector<List<WorkoutMetrics>>) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // Each id maps through toMetric to a list, and these lists are joined in array order, so
        // [a, b] gives toMetric(a) followed by toMetric(b); a null array emits an empty list.
        value as IntArray?
        collector.emit(value?.map { WorkoutMetrics.Companion.toMetric(it) }?.flatten() ?: listOf())
    }
}
