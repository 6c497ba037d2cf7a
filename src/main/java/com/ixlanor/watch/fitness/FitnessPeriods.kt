package com.ixlanor.watch.fitness

import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The watch stamps a record at the end of the stretch it covers, so a record at a period's end
 * belongs to it and one at its start to the period before: the window moves on by a millisecond.
 */
fun TimePeriod.shiftForPostCalculatedData(): TimePeriod = TimePeriod(startTs + 1, endTs + 1)

/**
 * The part of this period inside [other], or null when they don't overlap.
 */
fun TimePeriod.coerceInOrNull(other: TimePeriod): TimePeriod? {
    val start = maxOf(start, other.start)
    val end = minOf(end, other.end)
    return if (start < end) TimePeriod(start, end) else null
}

/**
 * The same period without its last millisecond, so that it no longer touches the next one.
 */
fun TimePeriod.excludeEnd(): TimePeriod = TimePeriod(startTs, endTs - 1)

/**
 * The local calendar days that [period] covers, each cut to the period.
 */
fun segmentIntoDays(period: TimePeriod, timeZone: TimeZone = TimeZone.currentSystemDefault()): List<TimePeriod> =
    segment(period) { day -> TimePeriod.day(day, timeZone).end }

/**
 * [period] in stretches of half an hour from its start.
 */
fun segmentIntoHalfHours(period: TimePeriod): List<TimePeriod> = segment(period) { it + 30.minutes }

/**
 * The local calendar months that [period] covers, each cut to the period.
 */
fun monthIntervals(period: TimePeriod, timeZone: TimeZone = TimeZone.currentSystemDefault()): List<TimePeriod> =
    segment(period) { month -> TimePeriod.month(month, timeZone).end }

private fun segment(period: TimePeriod, next: (Instant) -> Instant): List<TimePeriod> {
    val segments = mutableListOf<TimePeriod>()
    var start = period.start
    while (start < period.end) {
        val end = minOf(next(start), period.end)
        segments += TimePeriod(start, end)
        start = end
    }
    return segments
}

/**
 * Whether [dateTime] falls on the same day of the week as this period's start, in [timeZone].
 */
fun TimePeriod.isSelectedDay(dateTime: LocalDateTime, timeZone: TimeZone = TimeZone.currentSystemDefault()): Boolean =
    start.toLocalDateTime(timeZone).dayOfWeek == dateTime.dayOfWeek
