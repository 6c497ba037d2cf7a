/*
 * Suspends while feeding Disconnected and Ready states, with consecutive repeats removed, into a
 * ResendJobCollector for the given handler.
 */
package com.ixlanor.secondo.notification.handler

import com.ixlanor.watch.Watch
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun collectResendJobWatchStates(watch: Watch, handler: DisplayNotificationHandler) {
    ResendJobStateFilter(watch.state)
        .distinctUntilChanged()
        .collect(ResendJobCollector(watch, handler))
}
