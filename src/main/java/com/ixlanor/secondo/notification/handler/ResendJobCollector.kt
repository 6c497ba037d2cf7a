package com.ixlanor.secondo.notification.handler

import com.ixlanor.logger.debug
import com.ixlanor.watch.Watch
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each time [watch] is ready after having been away, it gets the notifications that are still on
 * the phone.
 */
internal class ResendJobCollector(private val watch: Watch, private val handler: DisplayNotificationHandler) : FlowCollector<Watch.WatchState> {
    override suspend fun emit(value: Watch.WatchState) {
        if (value != Watch.WatchState.Ready) return
        debug(handler.logtag) { "${watch.identifier} is ready, resending notifications" }
        handler.resendNotifications()
    }
}
