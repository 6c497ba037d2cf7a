/*
 * Builds a dense fitness-index series of amountOfEntries entries spaced interval apart from
 * timePeriod.startTs. Averages are filled in only for the intervals present in each upstream list,
 * and the result goes to the wrapped collector.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.FlowCollector

internal class FitnessIndexResolutionCollector(
    private val collector: FlowCollector<List<FitnessIndexEntry>>,
    private val amountOfEntries: Int,
    private val timePeriod: TimePeriod,
    private val interval: Long,
) : FlowCollector<List<GetProcessedFitnessIndexIntervaled>> {
    override suspend fun emit(list: List<GetProcessedFitnessIndexIntervaled>) {
        // Every interval starts out empty; intervals with data are filled in below
        var ans = (0 until amountOfEntries)
            .map {
                FitnessIndexEntry(
                    historyDeviceId = HistoryDeviceId.none(),
                    timestamp = timePeriod.startTs + it * interval,
                    fitnessIndex = 0f,
                )
            }
            .toMutableList()
        list.forEach {
            // An interval_index outside 0 until amountOfEntries makes the assignment throw; a null
            // average leaves 0f.
            val index = it.interval_index.toInt()
            ans[index] = ans.get(index).copy(fitnessIndex = it.avg_fitness_index?.toFloat() ?: 0f)
        }
        collector.emit(ans)
    }
}
