/*
 * Builds an alarm's repeat-days label. An empty set gives an empty string, one day gives "every"
 * plus its long name, and a known group gives its string resource; anything else becomes medium
 * weekday names joined with ", ".
 */
package com.ixlanor.secondo.screens.notification.alarm.utils

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.watch.provider.AlarmDay
import com.ixlanor.watch.provider.WeekDayFormatter

fun WeekDayFormatter.getAlarmDescription(context: Context, days: Set<AlarmDay>): String {
    return when {
        days.isEmpty() -> ""
        days.size == 1 -> "${context.getString(R.string.every)} ${getLongWeekday(days.first())}"
        // Set equality ignores order, and the size-1 check runs first, so a single day never
        // matches a group.
        days == AlarmDay.weekend.toSet() -> context.getString(R.string.silentalarm_weekend)
        days == AlarmDay.weekdays.toSet() -> context.getString(R.string.silentalarm_weekdays)
        days == AlarmDay.all.toSet() -> context.getString(R.string.silentalarm_everyday)
        else -> days.joinToString { day ->
            getMediumWeekday(day)
        }
    }
}
