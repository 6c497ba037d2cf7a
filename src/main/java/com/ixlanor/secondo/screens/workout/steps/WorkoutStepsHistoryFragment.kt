/*
 * Shows step history as bars against the daily steps goal, with a trend section below them. The
 * base history fragment collects the steps flow into the chart from createChart and asks showTrend
 * to fill the trend views for the selected period. The week trend shows a seven-day bar chart. The
 * month and year trends show two horizontal progress bars: this period's mean steps and the
 * previous period's, each against the goal. Each trend call clears the trend container and
 * rebuilds its contents.
 */
package com.ixlanor.secondo.screens.workout.steps

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixlanor.secondo.R
import com.ixlanor.secondo.databinding.HealthTrendBinding
import com.ixlanor.secondo.databinding.HealthTrendStepsProgressBarsBinding
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.workout.WorkoutMetricHistoryFragment
import com.ixlanor.secondo.utils.gone
import com.ixlanor.secondo.utils.visible
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.graphs.BarChartSize
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.createHorizontalProgressBarChart
import com.ixlanor.watch.graphs.createStepsLastSevenDaysChart
import com.ixlanor.watch.graphs.utils.BarColorType
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.HistoryState
import com.ixlanor.watch.workout.StepsViewModel
import com.ixlanor.watch.workout.WorkoutPeriod

/**
 * The steps a day (the mean steps a day of each month on the year tab) against the daily goal, with the trends: last
 * week's days, and this month's and year's mean against the last ones.
 */
class WorkoutStepsHistoryFragment : WorkoutMetricHistoryFragment<BarEntry>() {
    override val name: String = "WorkoutStepsHistoryFragment"
    /**
     * Each fragment instance builds its own view model from the watch's fitness provider when it
     * is constructed.
     */
    override val viewModel = StepsViewModel(ProviderFactory.watch.fitness())
    override val titleId: Int = R.string.steps_title

    override fun history(state: HistoryState) =
        viewModel.observeStepsData(state.timePeriod, state.timePeriod, state.historyTab, state.dateFormatter, viewModel.markerHistoryFormatter(state.historyTab))

    /**
     * A new HealthGoalsViewModel is built on each call to read the steps goal, so the goal line
     * reflects the goal at the time the chart is made. The chart starts with no entries.
     */
    override fun createChart(kanvas: Kanvas, theme: ChartTheme): Chart =
        createStepsLastSevenDaysChart(kanvas, theme.colors, theme.fonts, emptyList(), HealthGoalsViewModel(ProviderFactory.watch.fitness()).goals.steps, theme.useCornerRadius)

    override suspend fun showTrend(period: WorkoutPeriod, trend: HealthTrendBinding): Boolean {
        val theme = getChartViewTheme()
        // Clearing the container first means repeated calls, such as switching periods, replace
        // the old trend instead of stacking views.
        trend.container.removeAllViews()
        when (period) {
            WorkoutPeriod.WEEK -> {
                val week = viewModel.getWeeklyTrend()
                trend.title.text = week.title
                trend.subtitle.text = week.description
                // The arrow shows only when the weekly trend has enough data.
                if (week.isDataEnough) trend.arrow.visible() else trend.arrow.gone()
                val chartView = ChartView(requireContext())
                // The week chart gets the trend's values directly and a goal of 0, unlike the main
                // chart, which uses the user's goal.
                chartView.chart = createStepsLastSevenDaysChart(chartView.kanvas, theme.colors, theme.fonts, week.values, 0, theme.useCornerRadius)
                // The height is in pixels because LayoutParams take pixels, so 360 is 120 dp at
                // density 3 and 180 dp at density 2.
                trend.container.addView(chartView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, TREND_CHART_HEIGHT))
            }
            WorkoutPeriod.MONTH -> {
                val month = viewModel.getMonthlyTrend()
                // Each pair joins a month's name with its mean-steps bar entry, current month
                // first, then the previous one.
                showPeriods(trend, theme, month.title, month.subtitle, month.canExpand, month.goal, month.currentMonthName to month.currentMonthAvgSteps, month.previousMonthName to month.previousMonthAvgSteps)
            }
            WorkoutPeriod.YEAR -> {
                val year = viewModel.getYearlyTrend()
                showPeriods(trend, theme, year.title, year.subtitle, year.canExpand, year.goal, year.currentYear to year.currentYearAvgSteps, year.previousYear to year.previousYearAvgSteps)
            }
        }
        // True is returned for every period once its views are filled.
        return true
    }

    /** The mean steps of this period and the last one as bars against [goal]. */
    private fun showPeriods(
        trend: HealthTrendBinding,
        theme: ChartTheme,
        title: String,
        subtitle: String,
        canExpand: Boolean,
        goal: Int,
        current: Pair<String, BarEntry>,
        previous: Pair<String, BarEntry>,
    ) {
        trend.title.text = title
        trend.subtitle.text = subtitle
        if (canExpand) trend.arrow.visible() else trend.arrow.gone()
        // With attachToRoot set to true, the inflated bars layout is added straight into the
        // container that showTrend has just emptied.
        val bars = HealthTrendStepsProgressBarsBinding.inflate(LayoutInflater.from(requireContext()), trend.container, true)
        // Each triple fills one row: the period's name and entry, its name and value text views,
        // and its chart view. The current period comes first, then the previous one.
        listOf(
            Triple(current, bars.tvCurrentPeriodName to bars.tvCurrentPeriodProgress, bars.chartCurrentPeriod),
            Triple(previous, bars.tvPreviousPeriodName to bars.tvPreviousPeriodProgress, bars.chartPreviousPeriod),
        ).forEach { (period, texts, chartView) ->
            texts.first.text = period.first
            // The entry's value is shown as plain toString text, with no number formatting.
            texts.second.text = period.second.value.toString()
            // Both bars use the same goal and size, with interaction and goal text turned off.
            // Each bar is given only its own period's entry, so the two rows can be compared
            // directly.
            chartView.chart = createHorizontalProgressBarChart(
                chartView.kanvas, theme.colors, theme.fonts, BarChartSize.Medium, goal,
                userInteractionEnabled = false, toggleToShowGoalText = false, barColorType = BarColorType.WALK,
            ).also { it.setData(listOf(period.second)) }
        }
    }

    companion object {
        private const val TREND_CHART_HEIGHT = 360

        fun newInstance() = WorkoutStepsHistoryFragment()
    }
}
