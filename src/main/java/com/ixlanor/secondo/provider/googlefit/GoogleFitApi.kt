/*
 * Buckets fitness entries into half-hour windows in UTC. Each entry's millisecond timestamp is
 * floored to the :00 or :30 of its hour, and entries in the same window are collected under one
 * TimePeriod key.
 */
package com.ixlanor.secondo.provider.googlefit

import com.ixlanor.datetime.copy
import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.watch.fitness.Entry
import com.ixlanor.watch.fitness.TimePeriod
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant

private fun <T : Entry> List<T>.groupEntriesByInterval(): Map<TimePeriod, List<T>> {
    val groupedEntries = mutableMapOf<TimePeriod, MutableList<T>>()

    for (entry in this) {
        val localDateTime = Instant.fromEpochMilliseconds(entry.timestamp).getLocalDateTime(TimeZone.UTC)
        // For example, 10:47:12 UTC floors to 10:30:00, which gives the window from 10:30 to
        // 11:00.
        val halfHourStart = localDateTime.copy(
            minute = if (localDateTime.minute < 30) 0 else 30,
            second = 0,
            nanosecond = 0,
        ).toInstant(TimeZone.UTC)
        val halfHourEnd = halfHourStart.plus(DateTimePeriod(minutes = 30), TimeZone.UTC)

        val timePeriod = TimePeriod(halfHourStart, halfHourEnd)
        groupedEntries.getOrPut(timePeriod) { mutableListOf() }.add(entry)
    }

    // Only windows holding at least one entry appear, and each window lists its entries in input
    // order.
    return groupedEntries
}
