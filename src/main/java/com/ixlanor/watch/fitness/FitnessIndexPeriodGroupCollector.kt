/*
 * Maps fitness-index rows for one group of periods onto a list with one entry per element of
 * periodGroup, where only the size of periodGroup is used and never its elements. Timestamps step
 * by periodMs from groupStart, and each upstream list yields one emitted list.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.FlowCollector

internal class FitnessIndexPeriodGroupCollector(
    private val collector: FlowCollector<List<FitnessIndexEntry>>,
    private val periodGroup: List<*>,
    private val groupStart: Long,
    private val periodMs: Long,
) : FlowCollector<List<GetProcessedFitnessIndexIntervaled>> {
    override suspend fun emit(list: List<GetProcessedFitnessIndexIntervaled>) {
        // Rows are keyed by interval_index, so a later row with the same index replaces an earlier
        // one. Indices outside periodGroup's range are never looked up and are dropped.
        val entryMap = list.associateBy { it.interval_index.toInt() }
        // One entry per period in the group; periods without data get a zero index
        val ans = periodGroup.mapIndexed { index, _ ->
            entryMap[index]?.let {
                    FitnessIndexEntry(
                        historyDeviceId = HistoryDeviceId.none(),
                        timestamp = groupStart + index * periodMs,
                        fitnessIndex = it.avg_fitness_index?.toFloat() ?: 0f,
                    )
                }
                ?: FitnessIndexEntry(
                    historyDeviceId = HistoryDeviceId.none(),
                    timestamp = groupStart + index * periodMs,
                    fitnessIndex = 0f,
                )
        }
        collector.emit(ans)
    }
}
