/*
 * Presents an int-array source as a non-null IntArray flow. Each call to collect starts one
 * collection of the source, and nulls are filled in by SpeedCalibrationV2Collector.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class SpeedCalibrationV2Flow(private val source: Flow<IntArray?>) : Flow<IntArray> {
    override suspend fun collect(collector: FlowCollector<IntArray>) {
        source.collect(SpeedCalibrationV2Collector(collector))
    }
}
