/*
 * Presents an int-array source as a Boolean flow. Each call to collect starts one collection of
 * the source, and every array is decoded by QuickActionFirstShownCollector.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class QuickActionFirstShownFlow(private val source: Flow<IntArray?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(QuickActionFirstShownCollector(collector))
    }
}
