package com.ixlanor.datetime

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.offsetAt
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

public fun now(): Instant = Clock.System.now()

public fun currentTimeMillis(): Long = now().toEpochMilliseconds()

/** The local date and time of [timestamp] in the phone's current zone. */
public fun getLocalDateTime(timestamp: Instant = now()): LocalDateTime =
    timestamp.toLocalDateTime(TimeZone.currentSystemDefault())

public fun Instant.getLocalDateTime(timeZone: TimeZone): LocalDateTime = toLocalDateTime(timeZone)

/** Midnight of this date-time's day in [timeZone], as an instant. */
public fun LocalDateTime.atStartOfDay(timeZone: TimeZone): Instant = date.atStartOfDayIn(timeZone)

public fun Instant.getStartOfDay(timeZone: TimeZone = TimeZone.currentSystemDefault()): Instant =
    getLocalDateTime(timeZone).atStartOfDay(timeZone)

/** Midnight of the Monday that starts this date-time's week. */
public fun LocalDateTime.atStartOfWeek(timeZone: TimeZone): LocalDateTime {
    val monday = date.minus(dayOfWeek.ordinal - DayOfWeek.MONDAY.ordinal, DateTimeUnit.DAY)
    return monday.atStartOfDayIn(timeZone).toLocalDateTime(timeZone)
}

public fun LocalDateTime.atStartOfMonth(): LocalDateTime = LocalDate(year, month, 1).atTime()

public fun LocalDateTime.atStartOfYear(): LocalDateTime = LocalDate(year, 1, 1).atTime()

public fun LocalDateTime.plusWeek(timeZone: TimeZone): LocalDateTime = plus(this, 1, DateTimeUnit.WEEK, timeZone)

public fun LocalDateTime.plusMonth(timeZone: TimeZone): LocalDateTime = plus(this, 1, DateTimeUnit.MONTH, timeZone)

public fun LocalDateTime.plusYear(timeZone: TimeZone): LocalDateTime = plus(this, 1, DateTimeUnit.YEAR, timeZone)

public fun Instant.plusYear(timeZone: TimeZone = TimeZone.currentSystemDefault()): Instant =
    plus(1, DateTimeUnit.YEAR, timeZone)

/** [dateTime] moved by [value] [unit]s on the calendar of [timeZone]. */
public fun plus(dateTime: LocalDateTime, value: Int, unit: DateTimeUnit, timeZone: TimeZone): LocalDateTime =
    dateTime.toInstant(timeZone).plus(value, unit, timeZone).toLocalDateTime(timeZone)

public fun LocalDateTime.copy(
    year: Int = this.year,
    monthNumber: Int = this.monthNumber,
    dayOfMonth: Int = this.dayOfMonth,
    hour: Int = this.hour,
    minute: Int = this.minute,
    second: Int = this.second,
    nanosecond: Int = this.nanosecond,
): LocalDateTime = LocalDateTime(year, monthNumber, dayOfMonth, hour, minute, second, nanosecond)

/** The earliest moment that fitness history is kept for: one year before now. */
public fun relevantInstant(): Instant = now().minus(1, DateTimeUnit.YEAR, TimeZone.currentSystemDefault())

/** The current zone's offset from UTC, in minutes (east positive). */
public fun getCurrentTimezoneOffsetToUTCInMinutes(): Long =
    TimeZone.currentSystemDefault().offsetAt(now()).totalSeconds / 60L

private fun LocalDate.atTime(): LocalDateTime = LocalDateTime(year, month, dayOfMonth, 0, 0)
