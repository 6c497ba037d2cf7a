/*
 * Reduces each upstream int array to a single Int for the downstream collector.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

class ModerateExerciseLimitFlowCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emits the array's first element, or 50 when the array is null or empty.
        value as IntArray?
        collector.emit(value?.firstOrNull() ?: 50)
    }
}
