package com.ixlanor.secondo.provider.habittracker

import android.content.Context
import androidx.annotation.StringRes
import com.ixlanor.secondo.R

/**
 * How often the habit's count starts again from zero: [stringResId] names the choice, [stringGoalResId] the goal
 * it makes (-1 for a habit that never resets).
 */
enum class ResetInterval(@StringRes val stringResId: Int, @StringRes val stringGoalResId: Int) {
    Day(R.string.behaviour_habit_tracker_day, R.string.behaviour_habit_tracker_day_goal),
    Week(R.string.behaviour_habit_tracker_week, R.string.behaviour_habit_tracker_week_goal),
    Month(R.string.behaviour_habit_tracker_month, R.string.behaviour_habit_tracker_month_goal),
    Never(R.string.behaviour_habit_tracker_never, -1),
    ;

    companion object {
        /** The names of the choices, in the order of their indexes. */
        fun getResetIntervalStrings(context: Context): List<String> = entries.map { context.getString(it.stringResId) }

        fun getValueFromIndex(index: Int): ResetInterval = entries[index]
    }
}
