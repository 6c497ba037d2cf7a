package com.ixlanor.watch.workout

import com.ixlanor.watch.graphs.BarEntry

/**
 * The steps of each day of a week, with a [description] of the trend when [isDataEnough].
 */
data class WeeklyTrend(
    val title: String,
    val description: String,
    val values: List<BarEntry>,
    val isDataEnough: Boolean,
)
