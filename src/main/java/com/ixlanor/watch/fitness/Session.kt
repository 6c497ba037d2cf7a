package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A finished workout of one watch: [id] is the session id the watch gave it, [startTs] to [endTs]
 * its span in epoch milliseconds, [intervals] the stretches it was not paused. The totals and the
 * records count only what fell in the intervals.
 */
data class Session(
    val historyDeviceId: HistoryDeviceId,
    val id: Long,
    val startTs: Long,
    val endTs: Long,
    val steps: Int,
    val calories: Int,
    val distance: Double,
    val averageHeartRate: Int,
    val maxHeartRate: Int,
    val intervals: List<Interval>,
    val locationEntries: List<LocationEntry>,
    val activityEntries: List<ActivityEntry>,
    val heartrateEntries: List<HeartrateEntry>,
)
