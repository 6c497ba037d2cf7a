package com.ixlanor.secondo.provider.healthconnect

import com.ixlanor.datetime.copy
import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.secondo.utils.toKotlinInstant
import com.ixlanor.watch.fitness.Entry
import com.ixlanor.watch.fitness.TimePeriod
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant

/**
 * Groups fitness entries by 30-minute intervals. Each fitness entry moves to its own window based on its timestamp.
 */
internal fun <T : Entry> groupEntriesByInterval(data: List<T>): Map<TimePeriod, List<T>> {
    // The key is the UTC half-hour window containing the entry, for example 10:47:12 maps to 10:30
    // to 11:00.
    return data.groupBy { entry ->
        val entryDateTime = entry.timestamp.toKotlinInstant().getLocalDateTime(TimeZone.UTC)

        // Align the start of the window down to the half-hour
        val intervalStart = entryDateTime.copy(
            minute = (if (entryDateTime.minute < 30) 0 else 30),
            second = 0,
            nanosecond = 0,
        ).toInstant(TimeZone.UTC)

        // Adding 30 minutes in UTC is never shifted by daylight saving time.
        val intervalEnd = intervalStart.plus(DateTimePeriod(minutes = 30), TimeZone.UTC)
        TimePeriod(intervalStart, intervalEnd)
    }
}
