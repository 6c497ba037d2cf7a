/*
 * Wraps a watch state flow so that each collector receives only the states
 * ResendJobFilterCollector lets through, applied lazily when collection starts.
 */
package com.ixlanor.secondo.notification.handler

import com.ixlanor.watch.Watch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResendJobStateFilter(private val upstream: Flow<Watch.WatchState>) : Flow<Watch.WatchState> {
    override suspend fun collect(collector: FlowCollector<Watch.WatchState>) {
        upstream.collect(ResendJobFilterCollector(collector))
    }
}
