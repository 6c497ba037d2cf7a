/*
 * Converts each emitted list of per-day stand rows into StandEntry values with no device id,
 * keeping timestamps and order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.FlowCollector

internal class StandPerDayCollector<T>(
    private val collector: FlowCollector<List<StandEntry>>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) = collector.emit(
        (value as List<GetStandPerDay>).map { entry ->
            StandEntry(HistoryDeviceId.none(), entry.timestamp, entry.stands?.toInt() ?: 0)
        },
    )
}
