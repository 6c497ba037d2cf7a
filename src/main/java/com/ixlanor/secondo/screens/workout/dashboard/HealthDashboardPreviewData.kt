/*
 * Fixed sample inputs for HealthDashboardScreen previews.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.default
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.DailyGoalsProgressItem
import com.ixlanor.watch.workout.MetricListItem
import com.ixlanor.watch.workout.SessionListItem

/** Sample values for the dashboard previews: a day part way to its goals, its figures and no workout. */
object HealthDashboardPreviewData {
    private val goals = HealthGoals.default()

    /**
     * A getter, so each read builds a new item for the current day. It uses 6,500 steps, 8 stand
     * and 20 exercise against HealthGoals.default().
     */
    val goalData: DailyGoalsProgressItem
        get() = DailyGoalsProgressItem(
            timePeriod = TimePeriod.day(), title = "", hasData = true,
            stepsEntry = BarEntry(6_500), standEntry = BarEntry(8), exerciseEntry = BarEntry(20),
            stepsGoal = goals.steps, standGoal = goals.stand, exerciseGoal = goals.exercise,
        )

    /**
     * HeartRate and Sleep are null, so their cards show "-".
     */
    val metrics: List<MetricListItem<*>> = listOf(
        MetricListItem.Steps(6_500), MetricListItem.Calories(1_450), MetricListItem.HeartRate(null), MetricListItem.Sleep(null),
    )

    val session: SessionListItem? = null

    /**
     * Read on each access, so the preview follows the chart theme at that moment.
     */
    val chartTheme: ChartTheme
        get() = getChartViewTheme()
}
