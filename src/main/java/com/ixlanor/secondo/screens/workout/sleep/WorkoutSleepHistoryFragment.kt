/*
 * Connects the sleep view model's history flow to a stacked-bar sleep chart for the shared workout
 * history screen. The base fragment drives both: it collects the flow and fills the chart this
 * class creates.
 */
package com.ixlanor.secondo.screens.workout.sleep

import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.workout.WorkoutMetricHistoryFragment
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.StackedBarEntry
import com.ixlanor.watch.graphs.createSleepLastSevenDaysChart
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.HistoryState
import com.ixlanor.watch.workout.SleepViewModel

/** The wearer's nights: deep and light sleep a bar a night (the mean night of a month on the year tab). */
class WorkoutSleepHistoryFragment : WorkoutMetricHistoryFragment<StackedBarEntry>() {
    override val name: String = "WorkoutSleepHistoryFragment"
    /**
     * Each fragment instance builds its own view model from the watch's fitness provider when it
     * is constructed.
     */
    override val viewModel = SleepViewModel(ProviderFactory.watch.fitness())
    override val titleId: Int = R.string.sleep

    override fun history(state: HistoryState) = viewModel.observeSleepHistory(state)

    /**
     * The chart is created empty, and its entries come from the history flow.
     */
    override fun createChart(kanvas: Kanvas, theme: ChartTheme): Chart =
        createSleepLastSevenDaysChart(kanvas, theme.colors, theme.fonts, emptyList())

    companion object {
        fun newInstance() = WorkoutSleepHistoryFragment()
    }
}
