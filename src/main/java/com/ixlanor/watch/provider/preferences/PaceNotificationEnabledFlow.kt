/*
 * Maps an int-array flow to Booleans and gives each collector the PreferenceProvider it compares
 * against.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaceNotificationEnabledFlow(private val source: Flow<IntArray?>, private val provider: PreferenceProvider) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = source.collect(PaceNotificationEnabledFlowCollector(collector, provider))
}
