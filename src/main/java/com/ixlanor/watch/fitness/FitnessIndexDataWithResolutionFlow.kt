package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FitnessIndexDataWithResolutionFlow(
    private val upstream: Flow<@JvmSuppressWildcards List<GetProcessedFitnessIndexIntervaled>>,
    private val amountOfEntries: Int,
    private val timePeriod: TimePeriod,
    private val interval: Long
) : Flow<List<FitnessIndexEntry>> {

    override suspend fun collect(collector: FlowCollector<List<FitnessIndexEntry>>) {
        // Each collection wraps its downstream collector in a fresh
        // FitnessIndexResolutionCollector, so no instance is shared between collectors.
        upstream.collect(FitnessIndexResolutionCollector(collector, amountOfEntries, timePeriod, interval))
    }
}
