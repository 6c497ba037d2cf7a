/*
 * Turns each list of monthly stand averages into StandEntry values, one per record in the same
 * order, and emits that list downstream.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import kotlinx.coroutines.flow.FlowCollector

class StandPerMonthCollector(
    private val downstream: FlowCollector<List<StandEntry>>,
) : FlowCollector<List<GetAvgStandPerMonth>> {

    /**
     * A null average is reported as 0 stands.
     */
    override suspend fun emit(value: List<GetAvgStandPerMonth>) {
        downstream.emit(
            value.map { month ->
                StandEntry(
                    HistoryDeviceId.none(),
                    month.timestamp,
                    month.avg_stands?.toInt() ?: 0,
                )
            },
        )
    }
}
