/*
 * Reacts to the watch connecting and disconnecting by syncing fitness data or preparing for a
 * later reconnect. The provider's jobs and lastSyncedStateFlow are shared state: Ready cancels the
 * job that Disconnected launches, and Ready clears the flow that Disconnected fills from the
 * database. Within the Ready branch, steps run in sequence and each suspends until done.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Watch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

internal class SetWatchBlock(
    private val watch: Watch,
    private val provider: WatchFitnessProvider,
) {
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    suspend operator fun invoke(scope: CoroutineScope) {
        // Filtering before distinctUntilChanged means a sequence like Ready, another state, Ready
        // reaches collect as a single Ready, so no resync happens.
        watch.state
            .filter { state -> state == Watch.WatchState.Ready || state == Watch.WatchState.Disconnected }
            .distinctUntilChanged()
            .collect { state ->
                scope.debug(provider.tag) { "Received state: $state" }
                when (state) {
                    Watch.WatchState.Ready -> {
                        (watch as? DisplayWatch)?.run {
                            try {
                                fitnessSync?.also { fitnessSync ->
                                    if (provider.heartrateLiveJob?.isActive == true) {
                                        fitnessSync.writeHeartRateLive(true)
                                    }

                                    fitnessSync.writeDailyFitnessData(storage)

                                    // Cancels the job the Disconnected branch launched, so a
                                    // reconnect stops it.
                                    provider.workoutLocationCancelJob?.cancel()

                                    provider.internal(provider.sessionProvider).setSessionData(fitnessSync.readSessionData())

                                    // Waiting here ensures processSessions runs only after the
                                    // sync completes.
                                    provider.syncFitness().suspendUntilDone()

                                    provider.processSessions()
                                } ?: scope.debug(provider.tag) { "watch.fitnessSync is null" }
                            } catch (ex: Exception) {
                                scope.warn(provider.tag, throwable = ex) { "Exception in handling watch connect" }
                            }
                        }

                        scope.debug(provider.tag) { "watch ready. lastSyncedStateFlow set to `null` " }
                        provider.lastSyncedStateFlow.value = null
                    }
                    Watch.WatchState.Disconnected -> {
                        // Cancelling first leaves at most one workoutLocationCancel job running.
                        provider.workoutLocationCancelJob?.cancel()
                        provider.workoutLocationCancelJob = scope.launch { workoutLocationCancel(provider) }
                        // With no stored timestamp the flow becomes null.
                        val timestamp = provider.db.getLatestTimestamp(watch.historyDeviceId).executeAsOneOrNull()
                        scope.debug(provider.tag) { "watch disconnected. lastSyncedStateFlow=$timestamp from DB" }
                        provider.lastSyncedStateFlow.value = timestamp
                    }
                    else -> Unit
                }
            }
    }
}
