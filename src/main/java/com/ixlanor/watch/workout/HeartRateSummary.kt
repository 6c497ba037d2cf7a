package com.ixlanor.watch.workout

import com.ixlanor.watch.graphs.PointEntry

/**
 * A day's heart rate as the detail screen shows it: the mean, highest and lowest reading as texts, and one point per
 * stretch with readings. [isEmpty] when there were none.
 */
data class HeartRateSummary(
    val averageValue: String,
    val maxValue: String,
    val minValue: String,
    val points: List<PointEntry>,
    val isEmpty: Boolean,
)
