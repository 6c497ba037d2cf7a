/*
 * Emits the first element of each int array, or 72 when the array is null or empty.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

public class SpeedCalibrationCoefficientCollector(private val collector: FlowCollector<Int>) : FlowCollector<IntArray?> {
    override suspend fun emit(value: IntArray?) {
        collector.emit(value?.firstOrNull() ?: 72)
    }
}
