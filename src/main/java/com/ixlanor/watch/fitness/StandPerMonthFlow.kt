/*
 * Converts monthly stand rows into entry lists by collecting the upstream through a fresh
 * StandPerMonthCollector.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StandPerMonthFlow(
    private val upstream: Flow<List<GetAvgStandPerMonth>>,
) : Flow<List<StandEntry>> {

    override suspend fun collect(collector: FlowCollector<List<StandEntry>>) {
        upstream.collect(StandPerMonthCollector(collector))
    }
}
