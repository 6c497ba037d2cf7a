/*
 * Merges several entry-list flows into one: once every source has emitted, each new emission from
 * any source produces the latest lists concatenated in constructor argument order.
 */
package com.ixlanor.watch.fitness

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

private class CombinedDataFlow(private vararg val flows: Flow<List<Entry>>) : Flow<List<Entry>> {

    override suspend fun collect(collector: FlowCollector<List<Entry>>) =
        combineTransform(*flows) { values ->
            emit(values.toList().flatten())
        }.collect(collector)
}
