package com.ixlanor.watch.workout

import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.graphs.BarEntry

/**
 * One cell of the daily-goal calendar: a day, or a month on the year tab (then the values are daily means), with its
 * steps, stand hours and exercise minutes against the goals in force. [hasData] when the watch recorded anything.
 */
data class DailyGoalsProgressItem(
    val timePeriod: TimePeriod,
    val title: String,
    val hasData: Boolean,
    val stepsEntry: BarEntry,
    val standEntry: BarEntry,
    val exerciseEntry: BarEntry,
    val stepsGoal: Int,
    val standGoal: Int,
    val exerciseGoal: Int,
)
