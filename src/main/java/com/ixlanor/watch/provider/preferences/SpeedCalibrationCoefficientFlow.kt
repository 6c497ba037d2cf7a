/*
 * Presents an int-array source as an Int flow. Each call to collect starts one collection of the
 * source, and the values are read through SpeedCalibrationCoefficientCollector.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class SpeedCalibrationCoefficientFlow(private val source: Flow<IntArray?>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(SpeedCalibrationCoefficientCollector(collector))
    }
}
