/*
 * Wraps the per-day stand query flow so each emitted row list reaches collectors as StandEntry
 * values.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StandPerDayFlow(
    private val flow: Flow<List<GetStandPerDay>>,
) : Flow<List<StandEntry>> {

    override suspend fun collect(collector: FlowCollector<List<StandEntry>>) = flow.collect(StandPerDayCollector(collector))
}
