/*
 * Bundles the labels, this and last month's average steps as bar entries, the step goal and an
 * expand flag.
 */
package com.ixlanor.watch.workout

import com.ixlanor.watch.graphs.BarEntry

data class MonthlyTrend(
    val title: String,
    val subtitle: String,
    val currentMonthName: String,
    val currentMonthAvgSteps: BarEntry,
    val previousMonthName: String,
    val previousMonthAvgSteps: BarEntry,
    val goal: Int,
    val canExpand: Boolean
)
