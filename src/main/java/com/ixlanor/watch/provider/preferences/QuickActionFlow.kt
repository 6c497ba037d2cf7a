/*
 * Presents an int-array source as a flow of AppId. Each call to collect starts one collection of
 * the source, and every array is decoded by QuickActionCollector.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.display.AppId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class QuickActionFlow(private val source: Flow<IntArray?>) : Flow<AppId> {
    override suspend fun collect(collector: FlowCollector<AppId>) {
        source.collect(QuickActionCollector(collector))
    }
}
