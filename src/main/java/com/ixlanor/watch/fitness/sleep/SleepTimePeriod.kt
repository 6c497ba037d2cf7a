/*
 * Builds a sleep period tied to a bedtime, either inferred around a given instant or rebuilt from
 * a stored history entry. fromInstant takes the latest bedtime at or before the instant, caps the
 * end at now and at maxSleepAmount, and returns null when the length falls outside the allowed
 * range; fromSleepHistoryEntry keeps the entry's times unchanged.
 */
package com.ixlanor.watch.fitness.sleep

import com.ixlanor.datetime.getStartOfDay
import com.ixlanor.datetime.now
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.fitness.SleepHistoryEntry
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The internal constructor means code outside the module creates periods only through the two
 * factories.
 */
@ConsistentCopyVisibility
data class SleepTimePeriod internal constructor(
    val bedtime: Bedtime,
    val start: Instant,
    val end: Instant,
) {
    companion object {
        fun fromInstant(instant: Instant, bedtime: Bedtime, now: Instant = now()): SleepTimePeriod? {
            val localDateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
            val localDateTimeHour = localDateTime.hour
            val localDateTimeMinute = localDateTime.minute
            // Sleep starts at today's bedtime once it has passed, otherwise at yesterday's
            val isAfterBedtime = localDateTimeHour > bedtime.hour ||
                (localDateTimeHour == bedtime.hour && localDateTimeMinute >= bedtime.minute)
            // With bedtime 22:30, instant 23:10 starts today at 22:30, while instant 07:00 starts
            // yesterday at 22:30.
            val start = if (isAfterBedtime) {
                instant.getStartOfDay()
                    .plus(bedtime.hour.toDuration(DurationUnit.HOURS))
                    .plus(bedtime.minute.toDuration(DurationUnit.MINUTES))
            } else {
                instant.getStartOfDay()
                    .minus(1.toDuration(DurationUnit.DAYS))
                    .plus(bedtime.hour.toDuration(DurationUnit.HOURS))
                    .plus(bedtime.minute.toDuration(DurationUnit.MINUTES))
            }
            // End is whichever comes first: start plus maxSleepAmount, or now.
            val end = min(start + maxSleepAmount, now)
            val interval = end - start
            // A period that is still too short, such as now being only minutes past start, yields
            // null.
            return if (interval >= minSleepAmount && interval <= maxSleepAmount) {
                SleepTimePeriod(bedtime, start, end)
            } else {
                null
            }
        }

        fun fromSleepHistoryEntry(sleepHistoryEntry: SleepHistoryEntry): SleepTimePeriod {
            val start = Instant.fromEpochMilliseconds(sleepHistoryEntry.timestamp)
            val localDateTime = start.toLocalDateTime(TimeZone.currentSystemDefault())
            // Here the bedtime is the entry's actual local start time.
            val bedtime = Bedtime(localDateTime.hour, localDateTime.minute)
            return SleepTimePeriod(bedtime, start, Instant.fromEpochMilliseconds(sleepHistoryEntry.end))
        }
    }
}
