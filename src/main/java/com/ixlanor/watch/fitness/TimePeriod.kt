/*
 * Models a time span as a pair of instants and builds spans that line up with calendar days,
 * weeks, months and years in a given time zone. Each factory first finds a start, either from an
 * instant or from a local date-time, and then moves forward by a calendar amount in that zone. The
 * primary constructor and the secondary constructors all end up with two instants. The millisecond
 * and duration fields are worked out once, when the object is built. Membership tests with the in
 * operator are inclusive at both ends.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.datetime.atStartOfDay
import com.ixlanor.datetime.atStartOfMonth
import com.ixlanor.datetime.atStartOfWeek
import com.ixlanor.datetime.atStartOfYear
import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.datetime.getStartOfDay
import com.ixlanor.datetime.now
import com.ixlanor.datetime.plusMonth
import com.ixlanor.datetime.plusWeek
import com.ixlanor.datetime.plusYear
import com.ixlanor.datetime.relevantInstant
import kotlin.time.Duration
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant

data class TimePeriod(val start: Instant, val end: Instant) {

    /**
     * Body properties are outside the data-class equals and copy, which use only start and end;
     * they are computed once from those two.
     */
    val startTs: Long = start.toEpochMilliseconds()
    val endTs: Long = end.toEpochMilliseconds()

    /**
     * Nothing requires end to be after start, so this goes negative when end is earlier.
     */
    val duration: Duration = end - start
    val durationMs: Long = duration.inWholeMilliseconds

    constructor(startMs: Long, endMs: Long) : this(
        start = Instant.fromEpochMilliseconds(startMs),
        end = Instant.fromEpochMilliseconds(endMs),
    )

    constructor(start: LocalDateTime, end: LocalDateTime, zone: TimeZone) : this(
        start = start.toInstant(zone),
        end = end.toInstant(zone),
    )

    operator fun contains(instant: Instant): Boolean {
        // Both bounds are inclusive, so an instant equal to end also falls inside a following
        // period that starts at that instant.
        return instant <= end && instant >= start
    }

    companion object {

        /**
         * Always uses the system default zone.
         */
        fun day(epochMs: Long): TimePeriod = day(Instant.fromEpochMilliseconds(epochMs))

        fun day(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val start = instant.getLocalDateTime(timeZone).atStartOfDay(timeZone)
            // The day is added in the zone's local time, so across a daylight-saving change the
            // period can be 23 or 25 hours long.
            val end = start.plus(DateTimePeriod(days = 1), timeZone)
            return TimePeriod(start, end)
        }

        fun lastWeek(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val startOfToday = instant.getStartOfDay(timeZone)
            // With today included, this gives seven days. On a Wednesday, the period runs from the
            // previous Thursday's start to Thursday's start.
            val start = startOfToday.minus(DateTimePeriod(days = 6), timeZone)
            val end = startOfToday.plus(DateTimePeriod(days = 1), timeZone)
            return TimePeriod(start, end)
        }

        fun lastMonth(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val startOfToday = instant.getStartOfDay(timeZone)
            // 30 days back plus today gives 31 calendar days.
            val start = startOfToday.minus(DateTimePeriod(days = 30), timeZone)
            val end = startOfToday.plus(DateTimePeriod(days = 1), timeZone)
            return TimePeriod(start, end)
        }

        fun lastYear(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val end = instant.getStartOfDay(timeZone).plus(DateTimePeriod(days = 1), timeZone)
            // The period ends at the start of tomorrow and begins one calendar year earlier.
            val start = end.minus(DateTimePeriod(years = 1), timeZone)
            return TimePeriod(start, end)
        }

        fun week(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val start = instant.getLocalDateTime(timeZone).atStartOfWeek(timeZone)
            val end = start.plusWeek(timeZone)
            return TimePeriod(start, end, timeZone)
        }

        fun month(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val start = instant.getLocalDateTime(timeZone).atStartOfMonth()
            val end = start.plusMonth(timeZone)
            return TimePeriod(start, end, timeZone)
        }

        fun year(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val start = instant.getLocalDateTime(timeZone).atStartOfYear()
            val end = start.plusYear(timeZone)
            return TimePeriod(start, end, timeZone)
        }

        fun previousWeek(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            return week(instant.minus(1, DateTimeUnit.WEEK, timeZone), timeZone)
        }

        /**
         * The step back is clamped to the month's length, so 31 March moves to 28 or 29 February,
         * and the result is February.
         */
        fun previousMonth(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            return month(instant.minus(1, DateTimeUnit.MONTH, timeZone), timeZone)
        }

        fun previousYear(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            return year(instant.minus(1, DateTimeUnit.YEAR, timeZone), timeZone)
        }

        fun relevant(): TimePeriod {
            val start = relevantInstant()

            val end = now()
                .plusYear()

            return TimePeriod(start, end)
        }

        fun none(): TimePeriod {
            // Any instant between DISTANT_PAST and DISTANT_FUTURE tests as contained.
            return TimePeriod(Instant.DISTANT_PAST, Instant.DISTANT_FUTURE)
        }
    }
}
