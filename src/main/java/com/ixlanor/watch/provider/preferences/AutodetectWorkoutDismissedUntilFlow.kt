/*
 * Adapts a flow of nullable integer arrays into a flow of instants; each collect call collects the
 * source through a fresh converting collector.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class AutodetectWorkoutDismissedUntilFlow(private val source: Flow<IntArray?>) : Flow<Instant> {

    override suspend fun collect(collector: FlowCollector<Instant>) {
        source.collect(
            AutodetectWorkoutDismissedUntilCollector(collector)
        )
    }
}
