/*
 * Exposes one period group as a flow of FitnessIndexEntry lists by routing each upstream list
 * through FitnessIndexPeriodGroupCollector. Nothing runs until collect is called, and every
 * collect starts a fresh upstream collection.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FitnessIndexPeriodGroupFlow(
    private val upstream: Flow<List<GetProcessedFitnessIndexIntervaled>>,
    private val periodGroup: List<*>,
    private val groupStart: Long,
    private val periodMs: Long,
) : Flow<List<FitnessIndexEntry>> {
    override suspend fun collect(collector: FlowCollector<List<FitnessIndexEntry>>) {
        upstream.collect(
            FitnessIndexPeriodGroupCollector(
                collector = collector,
                periodGroup = periodGroup,
                groupStart = groupStart,
                periodMs = periodMs,
            )
        )
    }
}
