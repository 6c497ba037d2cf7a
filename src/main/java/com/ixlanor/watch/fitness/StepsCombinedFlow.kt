package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Emits the latest entry of every source flow together as one list.
class StepsCombinedFlow(
    private vararg val flows: Flow<StepEntry>,
) : Flow<List<StepEntry>> {
    override suspend fun collect(collector: FlowCollector<List<StepEntry>>) {
        // Nothing is emitted until every source has emitted once; list order matches the order of
        // the flows given.
        combine(*this.flows) { values: Array<StepEntry> ->
            values.toList()
        }.collect(collector)
    }
}
