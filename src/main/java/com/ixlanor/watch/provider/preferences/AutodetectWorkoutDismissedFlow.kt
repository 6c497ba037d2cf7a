/*
 * Turns dismissal end instants into booleans that stay true until the instant passes, by
 * collecting the source through a wrapping collector.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class AutodetectWorkoutDismissedFlow(private val source: Flow<Instant>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            AutodetectWorkoutDismissedCollector(collector)
        )
    }
}
