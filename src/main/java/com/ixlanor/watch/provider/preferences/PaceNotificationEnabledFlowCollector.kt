/*
 * Emits true when an upstream array's first element equals the provider's pace notification value.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

class PaceNotificationEnabledFlowCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val provider: PreferenceProvider,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // paceNotificationRunWalkBike is read again on every emission, and a null or empty array
        // compares as null, so it yields false whenever that property is non-null.
        value as IntArray?
        collector.emit(value?.firstOrNull() == provider.paceNotificationRunWalkBike)
    }
}
