/*
 * Aligns each list of monthly step records with the fixed list of requested months and emits one
 * StepEntry per month, in months order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import kotlinx.coroutines.flow.FlowCollector

class StepsPerMonthCollector(
    private val downstream: FlowCollector<List<StepEntry>>,
    private val months: List<TimePeriod>,
) : FlowCollector<List<GetAvgStepsPerMonth>> {

    override suspend fun emit(value: List<GetAvgStepsPerMonth>) {
        downstream.emit(
            // One entry per requested month; months without a record get zero steps.
            months.map { monthPeriod ->
                val month = value.firstOrNull { record ->
                    record.timestamp >= monthPeriod.startTs &&
                        record.timestamp < monthPeriod.endTs
                }
                // Entries carry the month start rather than the record's own timestamp.
                StepEntry(
                    HistoryDeviceId.none(),
                    monthPeriod.startTs,
                    month?.avg_steps?.toInt() ?: 0,
                )
            },
        )
    }
}
