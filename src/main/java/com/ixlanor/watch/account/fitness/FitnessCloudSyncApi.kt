package com.ixlanor.watch.account.fitness

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun FitnessFile.toDateString(): String = toDateString(timestamp)

/**
 * Formats the time as an ISO local date in UTC
 */
private fun toDateString(timestamp: Long): String {
    val instant = Instant.fromEpochMilliseconds(timestamp)
    // LocalDateTime prints as date, 'T', time; only the date part before 'T' is kept.
    return instant.toLocalDateTime(TimeZone.UTC).toString().substringBefore("T")
}
