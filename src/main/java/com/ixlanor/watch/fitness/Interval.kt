/*
 * Stores a time span as two epoch-millisecond longs and exposes it as a range of Instants.
 */
package com.ixlanor.watch.fitness

import kotlinx.datetime.Instant
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
data class Interval(
    val startTimestamp: Long,
    val endTimestamp: Long,
) {
    /**
     * The range is built once at construction; a start after the end gives an empty range, not an
     * error.
     */
    @Polymorphic
    val closedRange: ClosedRange<Instant> = Instant.fromEpochMilliseconds(startTimestamp)..Instant.fromEpochMilliseconds(endTimestamp)

    companion object
}
