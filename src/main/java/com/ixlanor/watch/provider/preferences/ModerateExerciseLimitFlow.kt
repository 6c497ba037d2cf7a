/*
 * Wraps an int-array flow so that collectors receive one Int limit for each upstream value.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModerateExerciseLimitFlow(private val source: Flow<IntArray?>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) = source.collect(ModerateExerciseLimitFlowCollector(collector))
}
