package com.ixlanor.watch.provider

import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/**
 * Names the days of the alarms in the phone's language.
 */
class WeekDayFormatter {
    /** "Monday" */
    fun getLongWeekday(day: AlarmDay): String = name(day, TextStyle.FULL)

    /** "Mon" */
    fun getMediumWeekday(day: AlarmDay): String = name(day, TextStyle.SHORT)

    private fun name(day: AlarmDay, style: TextStyle): String =
        DayOfWeek.of(day.ordinal + 1).getDisplayName(style, Locale.getDefault())
}
