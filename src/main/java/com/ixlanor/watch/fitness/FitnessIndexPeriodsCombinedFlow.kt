/*
 * Merges several period flows into one. combine emits only after every flow has emitted once, then
 * re-joins the latest lists whenever any flow emits again.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class FitnessIndexPeriodsCombinedFlow(
    private val flowArray: Array<Flow<List<FitnessIndexEntry>>>,
) : Flow<List<FitnessIndexEntry>> {
    override suspend fun collect(collector: FlowCollector<List<FitnessIndexEntry>>) {
        combine(*flowArray) { arrays -> FitnessIndexPeriodsCombineTransform().invoke(arrays) }.collect(collector)
    }
}
