/*
 * Keeps whichever item is newer, preferring incoming on equal timestamps and whenever no current
 * item exists.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.workout.HeartrateMetricItem

internal fun selectLatestHeartrate(
    current: HeartrateMetricItem?,
    incoming: HeartrateMetricItem,
): HeartrateMetricItem {
    return if (current == null || incoming.timestamp >= current.timestamp) {
        incoming
    } else {
        current
    }
}
