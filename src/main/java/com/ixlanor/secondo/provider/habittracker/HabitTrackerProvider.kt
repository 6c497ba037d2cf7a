package com.ixlanor.secondo.provider.habittracker

import android.content.Context
import android.content.SharedPreferences
import com.ixlanor.secondo.KronabyApplication
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The habit the user tracks: its name, goal, reset interval and count, kept on the phone. The count starts again
 * from zero at the start of each day, week or month that the interval names; listeners hear of each change.
 */
object HabitTrackerProvider {
    private const val STORAGE_NAME = "habitTracker"
    private const val KEY_NAME = "goalName"
    private const val KEY_GOAL = "goalCount"
    private const val KEY_INTERVAL = "resetInterval"
    private const val KEY_COUNT = "count"
    private const val KEY_ONBOARDING_DONE = "onboardingDone"
    private const val KEY_LAST_RESET = "lastReset"

    private val prefs: SharedPreferences
        get() = KronabyApplication.context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
    private val listeners = CopyOnWriteArraySet<HabitTrackerChangedListener>()

    val goalName: String
        get() = prefs.getString(KEY_NAME, null).orEmpty()

    val goalCount: Int
        get() = prefs.getInt(KEY_GOAL, 1)

    val resetInterval: ResetInterval
        get() = ResetInterval.valueOf(prefs.getString(KEY_INTERVAL, null) ?: ResetInterval.Day.name)

    val count: Int
        get() = prefs.getInt(KEY_COUNT, 0)

    /** Whether the user has set up the habit. */
    var onboardingDone: Boolean
        get() = prefs.getBoolean(KEY_ONBOARDING_DONE, false)
        set(value) {
            prefs.edit().putBoolean(KEY_ONBOARDING_DONE, value).apply()
        }

    fun setSetupData(name: String, goal: Int, interval: ResetInterval) {
        prefs.edit()
            .putString(KEY_NAME, name)
            .putInt(KEY_GOAL, goal)
            .putString(KEY_INTERVAL, interval.name)
            .putLong(KEY_LAST_RESET, System.currentTimeMillis())
            .apply()
    }

    fun setCount(value: Int) {
        prefs.edit().putInt(KEY_COUNT, value).apply()
        listeners.forEach { it.onHabitChanged() }
    }

    fun addCount(amount: Int) = setCount(count + amount)

    /** Counts down, to zero at the least. */
    fun removeCount(amount: Int) = setCount((count - amount).coerceAtLeast(0))

    /** Forgets the habit. */
    fun resetData() {
        prefs.edit().clear().apply()
        listeners.forEach { it.onHabitChanged() }
    }

    /** Starts the count again from zero when a new day, week or month has begun since it last did. */
    fun checkResetInterval() {
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        val periodStart = when (resetInterval) {
            ResetInterval.Day -> today
            ResetInterval.Week -> today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            ResetInterval.Month -> today.withDayOfMonth(1)
            ResetInterval.Never -> return
        }.atStartOfDay(zone).toInstant()
        if (Instant.ofEpochMilli(prefs.getLong(KEY_LAST_RESET, 0)).isBefore(periodStart)) {
            prefs.edit().putLong(KEY_LAST_RESET, System.currentTimeMillis()).apply()
            setCount(0)
        }
    }

    fun registerListener(listener: HabitTrackerChangedListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: HabitTrackerChangedListener) {
        listeners.remove(listener)
    }
}

/** Hears that the habit's count or set-up changed. */
fun interface HabitTrackerChangedListener {
    fun onHabitChanged()
}
