/*
 * Converts each nullable int array it receives into an AppId and passes that on to the wrapped
 * collector.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.display.AppId
import kotlinx.coroutines.flow.FlowCollector

public class QuickActionCollector(private val collector: FlowCollector<AppId>) : FlowCollector<IntArray?> {
    override suspend fun emit(value: IntArray?) {
        // A null or empty array, or a null from fromStatus, falls back to AppId.Unknown.
        val id = value?.firstOrNull()?.let { AppId.fromStatus(it) } ?: AppId.Unknown
        collector.emit(id)
    }
}
