/*
 * Forwards each int array as the same array, with no length check.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

public class SpeedCalibrationV2Collector(private val collector: FlowCollector<IntArray>) : FlowCollector<IntArray?> {
    override suspend fun emit(value: IntArray?) {
        // A null is replaced by a new zero-filled array of 27 elements.
        val calibrations = value ?: IntArray(27)
        collector.emit(calibrations)
    }
}
