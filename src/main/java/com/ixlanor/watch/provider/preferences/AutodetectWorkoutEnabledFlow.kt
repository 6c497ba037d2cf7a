/*
 * Exposes the enabled flag as a Boolean flow by collecting the raw array source through a new
 * converting collector on every collect call.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutodetectWorkoutEnabledFlow(private val source: Flow<IntArray?>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            AutodetectWorkoutEnabledCollector(collector)
        )
    }
}
