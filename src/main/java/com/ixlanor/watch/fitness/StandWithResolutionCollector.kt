/*
 * Spreads interval-indexed stand totals over a fixed grid of evenly spaced slots, so empty
 * intervals still appear with zero stands.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.FlowCollector

@Suppress("MagicNumber")
internal class StandWithResolutionCollector<T>(
    private val collector: FlowCollector<List<StandEntry>>,
    private val amountOfEntries: Int,
    private val timePeriod: TimePeriod,
    private val interval: Long,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // With startTs 1000, interval 60 and three entries, slots start at 1000, 1060 and 1120.
        val resolutions = (0 until amountOfEntries).map {
            StandEntry(HistoryDeviceId.none(), timePeriod.startTs + it * interval, 0)
        }.toMutableList()

        for (getTotalStand in value as List<GetTotalStandsIntervaled>) {
            // interval_index must be below amountOfEntries; a null total gives 0.
            val resolution = resolutions[getTotalStand.interval_index.toInt()]
            resolutions[getTotalStand.interval_index.toInt()] = resolution.copy(stands = getTotalStand.total_stands?.toInt() ?: 0)
        }

        collector.emit(resolutions)
    }
}
