package com.ixlanor.watch.fitness

import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Waits for the sync to end, done or failed, and gives how it ended.
 */
suspend fun Flow<SyncResult>.suspendUntilDone(): SyncResult =
    first { it.state == SyncState.Done || it.state == SyncState.Error }

/** How long a workout in progress is kept after the watch is lost. */
private val WORKOUT_LOCATION_GRACE = 10.minutes

/**
 * Runs from a lost link: unless the watch comes back within the grace time (which cancels this),
 * the workout it was recording is let go, and with it the phone's location feed for it.
 */
internal suspend fun workoutLocationCancel(provider: WatchFitnessProvider) {
    delay(WORKOUT_LOCATION_GRACE)
    provider.internal(provider.sessionProvider).setSessionData(emptyMap())
}
