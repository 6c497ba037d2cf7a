/*
 * Turns a stream of nullable step totals into step entries that all carry the same period start
 * timestamp, an empty device id and no calories.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class ShiftedStepEntryFlow(
    private val source: Flow<Double?>,
    private val shiftedTimePeriod: TimePeriod,
) : Flow<StepEntry> {
    override suspend fun collect(collector: FlowCollector<StepEntry>) {
        // Each upstream value maps to one entry; a null total becomes 0 steps and toInt drops any
        // fraction, so 12.9 gives 12.
        source
            .map { steps ->
                StepEntry(
                    deviceId = HistoryDeviceId.none(),
                    timestamp = shiftedTimePeriod.startTs,
                    steps = (steps ?: 0.0).toInt(),
                    calories = null,
                )
            }
            .collect(collector)
    }
}
