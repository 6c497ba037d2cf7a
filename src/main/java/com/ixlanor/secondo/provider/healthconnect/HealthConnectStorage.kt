/*
 * Persists Health Connect upload checkpoints and setup flags in a private SharedPreferences file.
 * Each upload timestamp is stored as epoch milliseconds, and a missing or zero value reads back as
 * a default derived from TimePeriod.day(). The badge flags are read and written straight through
 * to preferences. The migration-dialog flag is also mirrored into a StateFlow, so observers see
 * changes made through its setter.
 */
package com.ixlanor.secondo.provider.healthconnect

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.watch.fitness.TimePeriod
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object HealthConnectStorage {
    private val persistence: SharedPreferences by lazy {
        KronabyApplication.context.getSharedPreferences("HealthConnectStorage", Context.MODE_PRIVATE)
    }

    private fun getInstant(preferences: SharedPreferences, key: String): Instant {
        // A stored 0 cannot be told apart from an absent key, so an instant saved at exactly the
        // epoch also reads back as the default.
        val value = preferences.getLong(key, 0)

        // For example, with nothing stored, lastCalorieUpload returns TimePeriod.day().start,
        // while lastSleepUpload returns that same instant minus one day.
        return if (value == 0L) {
            when (key) {
                KEY_LAST_UPLOAD_SLEEP -> {
                    // Sleep defaults to the start of yesterday instead of today
                    TimePeriod.day().start - 1.toDuration(DurationUnit.DAYS)
                }
                else -> TimePeriod.day().start
            }
        } else {
            Instant.fromEpochMilliseconds(value)
        }
    }

    private fun putInstant(preferences: SharedPreferences, key: String, instant: Instant) {
        // The androidx edit extension applies by default, so the write is queued asynchronously
        // rather than committed before returning.
        preferences.edit {
            putLong(key, instant.toEpochMilliseconds())
        }
    }

    var lastCalorieUpload: Instant
        get() = getInstant(persistence, KEY_LAST_UPLOAD_CALORIES)
        set(value) {
            putInstant(persistence, KEY_LAST_UPLOAD_CALORIES, value)
        }

    var lastSleepUpload: Instant
        get() = getInstant(persistence, KEY_LAST_UPLOAD_SLEEP)
        set(value) {
            putInstant(persistence, KEY_LAST_UPLOAD_SLEEP, value)
        }

    var lastStepsUpload: Instant
        get() = getInstant(persistence, KEY_LAST_UPLOAD_STEPS)
        set(value) {
            putInstant(persistence, KEY_LAST_UPLOAD_STEPS, value)
        }

    var lastHeartRateUpload: Instant
        get() = getInstant(persistence, KEY_LAST_UPLOAD_HEART_RATE)
        set(value) {
            putInstant(persistence, KEY_LAST_UPLOAD_HEART_RATE, value)
        }

    /**
     * Both badge flags default to true until they are explicitly set to false.
     */
    var showSettingsSetupBadge: Boolean
        get() = persistence.getBoolean(KEY_SHOW_SETTINGS_SETUP_BADGE, true)
        set(value) {
            persistence.edit {
                putBoolean(KEY_SHOW_SETTINGS_SETUP_BADGE, value)
            }
        }

    var showButtonSetupBadge: Boolean
        get() = persistence.getBoolean(KEY_SHOW_BUTTON_SETUP_BADGE, true)
        set(value) {
            persistence.edit {
                putBoolean(KEY_SHOW_BUTTON_SETUP_BADGE, value)
            }
        }

    /**
     * Preferences are read once, when the object initializes; afterwards the getter returns the
     * flow value, so only the setter below keeps the flow and the stored value in step.
     */
    private val _shownMigrationDialogFlow: MutableStateFlow<Boolean> = MutableStateFlow(persistence.getBoolean(KEY_SHOWN_MIGRATION_DIALOG, false))
    val shownMigrationDialogFlow: StateFlow<Boolean> = _shownMigrationDialogFlow.asStateFlow()
    var shownMigrationDialog: Boolean
        get() = _shownMigrationDialogFlow.value
        set(value) {
            persistence.edit {
                putBoolean(KEY_SHOWN_MIGRATION_DIALOG, value)
            }
            // The value is persisted before it is published, so collectors react only after the
            // write has been queued.
            _shownMigrationDialogFlow.value = value
        }
}
