/*
 * Turns each nullable int array into a flag that is true only when the array's first element is 1.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

public class QuickActionFirstShownCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<IntArray?> {
    override suspend fun emit(value: IntArray?) {
        // A null or empty array, or a first element of 0 or 2, all give false.
        val isFirst = value?.firstOrNull() == 1
        collector.emit(isFirst)
    }
}
