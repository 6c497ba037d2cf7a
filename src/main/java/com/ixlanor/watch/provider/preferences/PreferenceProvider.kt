package com.ixlanor.watch.provider.preferences

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.display.AppId
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.sync.FilesQueries
import io.ktor.util.encodeBase64
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.datetime.Instant

/**
 * The preferences of the current watch as typed flows. The watch keeps them in its prefs file ({id: value}, in
 * msgpack); each sync stores the file's values, one row per preference, as Base64 text of the value's msgpack.
 * [identifier] gives the current watch, so the flows follow a change of watch.
 */
@OptIn(ExperimentalCoroutinesApi::class)
public class PreferenceProvider(
    private val queries: FilesQueries,
    private val identifier: Flow<String>,
) {
    /** The pace notification value that means on for running, walking and biking: one bit per session type. */
    public val paceNotificationRunWalkBike: Int =
        listOf(SessionType.Running, SessionType.Walking, SessionType.Bike).fold(0) { bits, type -> bits or (1 shl type.id) }

    /**
     * The value to use when the watch holds none. No preference has one: each typed flow maps null to its own
     * default.
     */
    public fun fallbackValue(id: Int): IntArray? = null

    /** The stored value of [pref] on the current watch, again at each change. */
    public fun preference(pref: Pref): Flow<IntArray?> = PreferenceFlow(
        identifier.flatMapLatest { watch ->
            queries.getPreference(watch, pref.id).asFlow().mapToOneOrNull(ioDispatcher())
        }.distinctUntilChanged(),
        this,
        pref,
    )

    public fun brightness(): Flow<Int> = BrightnessFlow(preference(Pref.Brightness))

    public fun colorTheme(): Flow<ColorTheme> = ColorThemeFlow(preference(Pref.ColorTheme))

    /** The app the watch starts as its quick action; [com.ixlanor.watch.display.AppId.Unknown] when none. */
    public fun quickAction(): Flow<AppId> = QuickActionFlow(preference(Pref.QuickAction))

    public fun quickActionFirstShown(): Flow<Boolean> = QuickActionFirstShownFlow(preference(Pref.QuickActionFirstShown))

    public fun autodetectWorkoutEnabled(): Flow<Boolean> = AutodetectWorkoutEnabledFlow(preference(Pref.AutodetectWorkoutEnabled))

    public fun autodetectWorkoutDismissedUntil(): Flow<Instant> =
        AutodetectWorkoutDismissedUntilFlow(preference(Pref.AutodetectWorkoutDismissedUntil))

    public fun autodetectWorkoutDismissed(): Flow<Boolean> = AutodetectWorkoutDismissedFlow(autodetectWorkoutDismissedUntil())

    public fun blockNotificationsAndCallsEnabled(): Flow<Boolean> =
        BlockNotificationsAndCallsEnabledFlow(preference(Pref.BlockNotificationsAndCalls))

    public fun metricsForSessionType(type: SessionType): Flow<List<WorkoutMetrics>> =
        MetricsForSessionTypeFlow(preference(Pref.metricsFor(type)))

    public fun sessionTypeGpsPreferences(): Flow<Map<SessionType, GPSPreferences>> =
        SessionTypeGpsPreferencesFlow(preference(Pref.SessionTypeGps))

    public fun speedCalibrationCoefficient(): Flow<Int> = SpeedCalibrationCoefficientFlow(preference(Pref.SpeedCalibrationCoefficient))

    public fun speedCalibrationV2(): Flow<IntArray> = SpeedCalibrationV2Flow(preference(Pref.SpeedCalibrationV2))

    public fun paceNotificationEnabled(): Flow<Boolean> = PaceNotificationEnabledFlow(preference(Pref.PaceNotification), this)

    public fun moderateExerciseLimit(): Flow<Int> = ModerateExerciseLimitFlow(preference(Pref.ModerateExerciseLimit))

    /** Stores the values of watch [watch]'s prefs file; preferences the file leaves out keep their rows. */
    public fun storeFromWatch(watch: String, prefsFile: ByteArray) {
        val values = MsgPack.fromBytes(prefsFile).map
        queries.transaction {
            values.forEach { (id, value) -> queries.upsertPreference(watch, id, value.toMsgPackBytes().encodeBase64()) }
        }
    }

    public companion object {
        /** Where the watch keeps its preferences. */
        public const val PREFS_FILE: String = "/ram/prefs"
    }
}
