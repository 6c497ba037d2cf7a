package com.ixlanor.watch

import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.Watch.WatchState
import com.ixlanor.watch.device.WatchIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Instant

internal suspend fun CoroutineScope.syncWatch(watch: Watch, connecting: Boolean): Boolean {
    with(watch) {
        // These error() calls are outside the try, so their IllegalStateException reaches the
        // caller instead of producing false.
        when (val state = _state.value) {
            WatchState.UpdateRequired,
            WatchState.Disconnected,
            WatchState.Syncing,
            WatchState.Initializing,
            -> error("Watch in state $state. No Sync done")
            WatchState.Preparing -> {
                if (!connecting) error("Watch in state $state. No Sync done")
                verbose(tag) { "Sync while connecting" }
            }
            else -> verbose(tag) { "Watch in state $state. Sync. Init sync: $connecting" }
        }
        try {
            val io: WatchIO = io ?: return false

            if (!connecting) {
                _state.value = WatchState.Syncing
            }

            val now = now()
            val lastSync = Instant.fromEpochMilliseconds(deviceDataSync.lastSyncTime)
            if (connecting) {
                lastTimeSync = Instant.DISTANT_PAST
                if (!io.readOnboardingDone()) {
                    deviceDataSync.setForceTimeWrite()
                    // A watch new to this phone, after its onboarding: it stops asking the user to open the app.
                    if (onboardingFinished.isOnboardingFinished) io.writeOnboardingDone(true)
                }
            }

            syncTime(io, now)

            // For example, if lastSyncTime is 0, lastSync is the epoch, so the gap exceeds any
            // interval and the settings are marked dirty.
            if (now - lastSync >= refreshAllSettingsInterval) {
                debug(tag) { "Marking device settings as dirty. Too long since last sync." }
                deviceDataSync.setDirty()
            }

            deviceDataSync.setSyncPending()
            debug(tag) { "Starting watch sync" }
            configureDebugSettings()
            doSync(connecting)
            doCommonSync()
            doPostSync()
            val state = _state.value
            when {
                // Any other state, such as Disconnected reached mid-sync, is left as it is, and
                // sync done is not set.
                state == WatchState.Syncing || (connecting && state == WatchState.Preparing) -> _state.value = WatchState.Ready
                else -> warn(tag) { "Sync done, but watch is in state $state" }
            }

            // Only set sync done if watch is ready.
            if (_state.value == WatchState.Ready) {
                debug(tag) { "Set sync done" }
                deviceDataSync.setSyncDone()
            }
            return true
        } catch (e: Exception) {
            warn(tag, throwable = e) { "Error in watch sync." }
            // A failed sync leaves no Syncing state behind, and setSyncDone is skipped.
            if (_state.value != WatchState.Disconnected) {
                _state.value = WatchState.Ready
            }
            return false
        }
    }
}
