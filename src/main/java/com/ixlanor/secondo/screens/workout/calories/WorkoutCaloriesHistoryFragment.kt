/*
 * Fills in the metric history base for calories. The view model is built on the watch's fitness
 * provider, the chart data comes from observeCaloriesHistory for each state, and the chart is the
 * calories bar chart. showTrend is not overridden, so the base default of false keeps every trend
 * panel hidden.
 */
package com.ixlanor.secondo.screens.workout.calories

import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.workout.WorkoutMetricHistoryFragment
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.createCaloriesLastSevenDaysChart
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.CaloriesViewModel
import com.ixlanor.watch.workout.HistoryState

/** The energy the wearer spent, a bar a day (a month on the year tab). */
class WorkoutCaloriesHistoryFragment : WorkoutMetricHistoryFragment<BarEntry>() {
    override val name: String = "WorkoutCaloriesHistoryFragment"
    /**
     * A plain field, so each fragment instance makes its own view model.
     */
    override val viewModel = CaloriesViewModel(ProviderFactory.watch.fitness())
    override val titleId: Int = R.string.workout_calories

    override fun history(state: HistoryState) = viewModel.observeCaloriesHistory(state)

    /**
     * Starts with no entries; the base class fills it through setData once history emits.
     */
    override fun createChart(kanvas: Kanvas, theme: ChartTheme): Chart =
        createCaloriesLastSevenDaysChart(kanvas, theme.colors, theme.fonts, emptyList(), theme.useCornerRadius)

    companion object {
        fun newInstance() = WorkoutCaloriesHistoryFragment()
    }
}
