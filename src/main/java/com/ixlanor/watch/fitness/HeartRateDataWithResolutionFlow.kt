/*
 * Expands each upstream batch of interval rows into a fixed-length heart-rate list, one slot per
 * interval from the period start.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HeartRateDataWithResolutionFlow internal constructor(
    private val upstream: Flow<@JvmSuppressWildcards List<GetHeartrateIntervaled>>,
    private val amountOfEntries: Int,
    private val timePeriod: TimePeriod,
    private val interval: Long,
) : Flow<List<HeartrateSummary>> {

    override suspend fun collect(collector: FlowCollector<List<HeartrateSummary>>) {
        upstream.collect { list ->
            val hrList = MutableList(amountOfEntries) { index -> HeartrateSummary(timePeriod.startTs + (interval * index), 0, 0, 0, false) }
            list.forEach {
                // interval_index must lie within 0 until amountOfEntries, else the assignment
                // throws; rows lacking max, min or avg keep the default.
                val i = it.interval_index.toInt()
                if (it.max != null && it.min != null && it.avg != null) {
                    hrList[i] = HeartrateSummary(timePeriod.startTs + interval * i, it.max, it.min, it.avg.toInt(), true)
                }
            }
            collector.emit(hrList)
        }
    }
}
