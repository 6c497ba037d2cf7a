/*
 * Exposes a flow of sleep history entries as a flow of SleepSession, handing each element to
 * SleepSessionsCollector, which queries the provider's database per entry.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.fitness.sleep.SleepSession

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SleepSessionsFlow(
    private val flow: Flow<SleepHistoryEntry>,
    private val provider: WatchFitnessProvider,
) : Flow<SleepSession> {

    override suspend fun collect(collector: FlowCollector<SleepSession>) = flow.collect(SleepSessionsCollector(collector, provider))
}
