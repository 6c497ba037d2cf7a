/*
 * Feeds each list from an interval-grouped stand query into StandWithResolutionCollector, which
 * expands it to exactly amountOfEntries slots starting at the period start, one interval apart.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("SpreadOperator")
internal class StandWithResolutionFlow(
    private val flow: Flow<List<GetTotalStandsIntervaled>>,
    private val amountOfEntries: Int,
    private val timePeriod: TimePeriod,
    private val interval: Long,
) : Flow<List<StandEntry>> {

    /**
     * The same grid settings apply to every emitted list.
     */
    override suspend fun collect(collector: FlowCollector<List<StandEntry>>) = flow.collect(
        StandWithResolutionCollector(
            collector = collector,
            amountOfEntries = amountOfEntries,
            timePeriod = timePeriod,
            interval = interval,
        ),
    )
}
