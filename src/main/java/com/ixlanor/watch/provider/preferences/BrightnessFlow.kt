/*
 * Turns the raw brightness array source into an Int flow, emitting 255 whenever nothing is stored.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BrightnessFlow(private val source: Flow<IntArray?>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(BrightnessCollector(collector))
    }
}
