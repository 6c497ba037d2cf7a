package com.ixlanor.watch

import com.ixlanor.datetime.now
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.fitness.WatchFitnessProvider
import com.ixlanor.watch.provider.preferences.Pref
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * The health settings: the goals, the bedtime, and the watch's pace alerts and workout detection, which live in the
 * current watch's preferences.
 */
class HealthSettingsViewModel(
    private val fitnessProvider: WatchFitnessProvider,
    private val preferences: PreferenceProvider,
) : HealthGoalsViewModel(fitnessProvider) {

    val paceAlertEnabled: Flow<Boolean> = preferences.paceNotificationEnabled()
    val autodetectEnabled: Flow<Boolean> = preferences.autodetectWorkoutEnabled()
    val autodetectDismissed: Flow<Boolean> = preferences.autodetectWorkoutDismissed()

    private val bedtimeState = MutableStateFlow<Bedtime?>(null)

    /** The bedtime as last read or set here; null until then. */
    val bedtime: StateFlow<Bedtime?> = bedtimeState.asStateFlow()

    suspend fun getBedTime(): Bedtime = fitnessProvider.profile.getBedtime().also { bedtimeState.value = it }

    suspend fun setBedTime(bedtime: Bedtime) {
        fitnessProvider.profile.setBedtime(bedtime)
        bedtimeState.value = bedtime
    }

    /** Pace alerts on for running, walking and biking, or off. */
    suspend fun setPaceAlert(enabled: Boolean) =
        writePreference(Pref.PaceNotification, if (enabled) preferences.paceNotificationRunWalkBike else 0)

    suspend fun setAutodetectEnabled(enabled: Boolean) = writePreference(Pref.AutodetectWorkoutEnabled, if (enabled) 1 else 0)

    /** While dismissed, the watch doesn't suggest a workout for a day; the watch keeps the end in epoch minutes. */
    suspend fun setAutodetectDismissed(dismissed: Boolean) = writePreference(
        Pref.AutodetectWorkoutDismissedUntil,
        if (dismissed) ((now() + 1.days).epochSeconds / 60).toInt() else 0,
    )

    private suspend fun writePreference(pref: Pref, value: Int) = withContext(ioDispatcher()) {
        fitnessProvider.currentWatch.writePreference(pref, value)
    }

    companion object {
        private val setupBadgeVisible = MutableStateFlow(false)

        /** Whether the health settings ask to be set up (their badge on the dashboard). */
        fun isSetupBadgeVisible(): Boolean = setupBadgeVisible.value

        fun updateSetupBadgeVisibility(visible: Boolean) {
            setupBadgeVisible.value = visible
        }
    }
}
