/*
 * Converts a stored integer array into an Instant for a downstream collector, reading only the
 * first element as minutes since the epoch.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class AutodetectWorkoutDismissedUntilCollector(private val collector: FlowCollector<Instant>) : FlowCollector<IntArray?> {

    override suspend fun emit(value: IntArray?) {
        var instant: Instant? = null
        if (value != null) {
            val num = value.firstOrNull()
            // Multiplying as a Long avoids Int overflow: 29000000 minutes times 60 gives
            // 1740000000 epoch seconds.
            if (num != null) {
                // The stored value is in minutes since the epoch.
                instant = Instant.fromEpochSeconds(num.toLong() * 60)
            }
        }
        if (instant == null) {
            // A null or empty array yields DISTANT_PAST, so the dismissal counts as already
            // expired.
            instant = Instant.DISTANT_PAST
        }
        collector.emit(instant)
    }
}
