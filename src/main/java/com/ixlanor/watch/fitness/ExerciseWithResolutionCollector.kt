/*
 * Turns per-interval exercise totals into a dense list with one ExerciseEntry per interval, so the
 * output always has amountOfEntries items even when upstream returns rows for only some intervals.
 * Each upstream list is expanded and then passed straight to the wrapped collector.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.FlowCollector

internal class ExerciseWithResolutionCollector(
    private val collector: FlowCollector<List<ExerciseEntry>>,
    private val amountOfEntries: Int,
    private val timePeriod: TimePeriod,
    private val interval: Long,
) : FlowCollector<List<GetTotalExerciseIntervaled>> {
    override suspend fun emit(list: List<GetTotalExerciseIntervaled>) {
        // Every interval starts out empty; intervals with data are filled in below
        var ans = (0 until amountOfEntries)
            .map {
                ExerciseEntry(
                    historyDeviceId = HistoryDeviceId.none(),
                    timestamp = timePeriod.startTs + it * interval,
                    activeMinutes = 0,
                )
            }
            .toMutableList()
        list.forEach {
            // interval_index must lie in 0 until amountOfEntries or the assignment throws; if two
            // rows share an index, the later one wins.
            val index = it.interval_index.toInt()
            ans[index] = ans[index].copy(activeMinutes = (it.total_active_minutes ?: 0).toInt())
        }
        collector.emit(ans)
    }
}
