/*
 * Routes every upstream value through a CaloriesPerMonthCollector that holds the downstream
 * collector, both month periods and the provider.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CaloriesPerMonthFlow(
    private val upstream: Flow<Any>,
    private val shiftedMonthPeriod: TimePeriod,
    private val provider: WatchFitnessProvider,
    private val monthPeriod: TimePeriod,
) : Flow<WatchFitnessProvider.CalorieEntry> {
    override suspend fun collect(collector: FlowCollector<WatchFitnessProvider.CalorieEntry>) {
        // Each collect call builds a fresh collector, so collections share no collector state.
        upstream.collect(CaloriesPerMonthCollector(collector, shiftedMonthPeriod, provider, monthPeriod))
    }
}
