/*
 * Immutable data class pairing two labeled years with their average-step bar entries and a goal.
 */
package com.ixlanor.watch.workout

import com.ixlanor.watch.graphs.BarEntry

data class YearlyTrend (
    val title: String,
    val subtitle: String,
    val currentYear: String,
    val currentYearAvgSteps: BarEntry,
    val previousYear: String,
    val previousYearAvgSteps: BarEntry,
    val goal: Int,
    val canExpand: Boolean,
)
