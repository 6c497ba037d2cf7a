/*
 * Forwards only Disconnected and Ready watch states to the downstream collector and silently drops
 * every other state.
 */
package com.ixlanor.secondo.notification.handler

import com.ixlanor.watch.Watch
import kotlinx.coroutines.flow.FlowCollector

class ResendJobFilterCollector(private val downstream: FlowCollector<Watch.WatchState>) : FlowCollector<Watch.WatchState> {
    override suspend fun emit(value: Watch.WatchState) {
        if (value == Watch.WatchState.Disconnected || value == Watch.WatchState.Ready) downstream.emit(value)
    }
}
