/*
 * Shows the calories detail screen: today's total, a chart of today, a last-seven-days chart and
 * an about text. The fragment builds a CaloriesViewModel over the watch fitness provider and
 * collects three of its flows as lifecycle-aware state. It passes them to CaloriesScreen, which
 * fills the current, history and about slots of HealthDetailScreen. Both charts are ChartView
 * widgets embedded through AndroidView. Each is created with the entries present at that moment
 * and refreshed with later entries on every update. The back and full-history actions go through
 * mainController.
 */
package com.ixlanor.secondo.screens.workout.calories

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.MetricValueRow
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.createCaloriesLastSevenDaysChart
import com.ixlanor.watch.graphs.createCaloriesTodayChart
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.CaloriesViewModel

/**
 * Dismissible lets a caller close this screen through dismiss and be told when it is done.
 */
class WorkoutCaloriesDetailFragment : ComposeFragment(), Dismissible {
    override val name: String = "WorkoutCaloriesDetailFragment"

    /**
     * Recomposes whenever any of the three collected states changes, passing fresh values down to
     * the charts' update blocks.
     */
    @Composable override fun ComposeContent() {
        // remember keeps one view model for the life of this composition, so recomposing does not
        // build a new one or restart its flows.
        val viewModel = remember { CaloriesViewModel(ProviderFactory.watch.fitness()) }
        // The initial value is null until the first emission, and the charts treat null as no
        // data. Collection pauses while the lifecycle is below STARTED.
        val caloriesToday by viewModel.observeCaloriesToday().collectAsStateWithLifecycle(null)
        val calories by viewModel.observeCaloriesLastWeek().collectAsStateWithLifecycle(null)
        // Starts at 0, so the screen shows "0" until the summary flow emits.
        val caloriesTotal by viewModel.observeCaloriesTodaySummary().collectAsStateWithLifecycle(0)

        // The chart theme is computed once per composition. The history click pushes a new
        // WorkoutCaloriesHistoryFragment instance each time it fires.
        CaloriesScreen(
            todayData = caloriesToday,
            last7DaysChartData = calories,
            caloriesToday = caloriesTotal.toString(),
            chartTheme = remember { getChartViewTheme() },
            color = LocalAppColorHighlight.current,
            onBackPressed = { mainController.goBack() },
            onHistoryClick = { mainController.gotoNextFragment(WorkoutCaloriesHistoryFragment.newInstance()) },
        )
    }

    override fun dismiss(listener: OnDismissedListener) {
        // The block that notifies the listener is handed to exitCardRevealAnim as its final
        // argument, along with the root view, fade overlay and cardBounds.
        exitCardRevealAnim(this, binding.root, binding.fadeOverlay, cardBounds) {
            listener.onDismissed()
        }
    }

    companion object {
        fun newInstance() = WorkoutCaloriesDetailFragment()
    }
}

@Composable
private fun CaloriesScreen(
    todayData: ChartData<BarEntry>?,
    last7DaysChartData: ChartData<BarEntry>?,
    caloriesToday: String,
    chartTheme: ChartTheme,
    color: Color,
    onBackPressed: () -> Unit,
    onHistoryClick: () -> Unit,
) {
    // Maps each piece of content to its slot of HealthDetailScreen, and the about slot receives
    // the shared about content.
    HealthDetailScreen(
        title = stringResource(R.string.workout_calories),
        currentDataContainer = {
            Today(caloriesToday, color, todayData, chartTheme)
        },
        historyDataContainer = {
            Last7Days(last7DaysChartData, chartTheme, onHistoryClick)
        },
        about = {
            CaloriesInfoText()
        },
        goBack = onBackPressed,
    )
}

@Composable
private fun Last7Days(
    last7DaysChartData: ChartData<BarEntry>?,
    chartTheme: ChartTheme,
    onHistoryClick: () -> Unit,
) {
    // Wraps the 180dp weekly chart and routes the full-history action to onHistoryClick.
    HistorySection(
        chart = {
            HistoryChart(
                modifier = Modifier.height(180.dp),
                theme = chartTheme,
                data = last7DaysChartData,
            )
        },
        onFullHistoryClick = onHistoryClick,
    )
}

@Composable
private fun HistoryChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<BarEntry>?,
) {
    // The factory runs only when the view is first created, so data that arrives later reaches the
    // chart only through update.
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                // A null data argument builds the chart with an empty entry list.
                chart = createCaloriesLastSevenDaysChart(
                    kanvas,
                    theme.colors,
                    theme.fonts,
                    data?.entries ?: emptyList(),
                    theme.useCornerRadius,
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
        update = {
            it.chart?.showNoDataText = data?.isDataEmpty ?: true
            it.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

@Composable
private fun Today(
    caloriesToday: String,
    color: Color,
    todayData: ChartData<BarEntry>?,
    chartTheme: ChartTheme,
) {
    // Puts the total, labelled in calories, above the 220dp chart of today.
    TodaySection(
        content = {
            MetricValueRow(
                caloriesToday,
                stringResource(id = R.string.metric_detail_calories_cal),
                false,
                color,
            )
            TodayChart(
                modifier = Modifier.height(220.dp),
                theme = chartTheme,
                data = todayData,
            )
        },
    )
}

@Composable
private fun TodayChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<BarEntry>?,
) {
    // Mirrors HistoryChart but builds the chart with createCaloriesTodayChart. Null data also
    // yields an empty chart with the no-data text on.
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                chart = createCaloriesTodayChart(
                    kanvas,
                    theme.colors,
                    theme.fonts,
                    data?.entries ?: emptyList(),
                    theme.useCornerRadius,
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
        update = {
            it.chart?.showNoDataText = data?.isDataEmpty ?: true
            it.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

/** The about section: the compiled-once content of the calories screen's about. */
@Composable
private fun ColumnScope.CaloriesInfoText() = ComposableSingletonsWorkoutCaloriesDetailFragment.`lambda$1090431392`(this)
