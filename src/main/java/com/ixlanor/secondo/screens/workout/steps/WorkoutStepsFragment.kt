/*
 * Builds a steps detail screen. The fragment creates the view models, collects their flows as
 * lifecycle-aware state and passes plain values to StepsScreen. StepsScreen fills
 * HealthDetailScreen with a today section, a seven-day history section and an about block. Each
 * chart is a ChartView hosted through AndroidView: it is built once from the first data snapshot,
 * and later snapshots only replace its entries. The step goal travels as a string and is parsed
 * back to an Int for the weekly chart.
 */
package com.ixlanor.secondo.screens.workout.steps

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.screens.workout.components.AboutDescription
import com.ixlanor.secondo.screens.workout.components.AboutTitle
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.MetricValueRow
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.createStepsLastSevenDaysChart
import com.ixlanor.watch.graphs.createStepsTodayChart
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.StepsViewModel

class WorkoutStepsFragment : ComposeFragment(), Dismissible {
    override val name = "WorkoutStepsFragment"

    @Composable
    override fun ComposeContent() {
        // remember keeps one StepsViewModel across recompositions. A new one is created only when
        // this content leaves composition and is composed again.
        val model = remember { StepsViewModel(ProviderFactory.watch.fitness()) }
        // Starts as null until the first emission. Null data makes both charts show their no-data
        // text with an empty entry list.
        val data = model.observeStepsToday().collectAsStateWithLifecycle(null)
        val last7View = model.observeStepsLastWeek().collectAsStateWithLifecycle(null)
        // The goal is read once inside remember and is not collected as a flow, so a goal changed
        // while the screen is composed is not picked up by recomposition.
        val stepsGoal = remember { HealthGoalsViewModel(ProviderFactory.watch.fitness()).goals.steps }
        // The initial value is 0, so the today row shows "0" until the summary flow emits.
        val stepsTodaySummary = model.observeStepsTodaySummary().collectAsStateWithLifecycle(0)
        val showTrend = WhatsNewBadgeProvider.showTrendFlow.collectAsStateWithLifecycle(false)
        // Remembered so every recomposition passes the same theme object to the chart factories.
        val theme = remember { getChartViewTheme() }
        val highlightColor = LocalAppColorHighlight.current

        // Numbers are converted to text here. For example, a summary of 4200 and a goal of 8000
        // reach the today row as "4200" and "8000".
        StepsScreen(
            todayData = data.value,
            last7Days = last7View.value,
            today = stepsTodaySummary.value.toString(),
            stepsGoal = stepsGoal.toString(),
            theme = theme,
            onBack = { mainController.goBack() },
            onHistoryClick = {
                mainController.gotoNextFragment(WorkoutStepsHistoryFragment.newInstance())
            },
            highlightColor = highlightColor,
            showTrend = showTrend.value,
        )
    }

    /**
     * Plays the card exit animation on the fragment's root and fade overlay using cardBounds, and
     * passes listener.onDismissed as the animation's trailing callback.
     */
    override fun dismiss(listener: OnDismissedListener) {
        exitCardRevealAnim(this, binding.root, binding.fadeOverlay, cardBounds) { listener.onDismissed() }
    }

    companion object {
        fun newInstance() = WorkoutStepsFragment()
    }
}

@Composable
private fun Last7Days(
    data: ChartData<BarEntry>?,
    theme: ChartTheme,
    stepsGoal: String,
    onHistoryClick: () -> Unit,
    showTrend: Boolean = false,
) {
    // stepsGoal must be decimal integer text, because toInt throws NumberFormatException during
    // composition for anything else.
    HistorySection(
        chart = {
            HistoryChart(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp),
                theme = theme,
                data = data,
                stepsGoal = stepsGoal.toInt(),
            )
        },
        onFullHistoryClick = onHistoryClick,
        showNewBadge = showTrend,
    )
}

@Suppress("ParameterNaming")
@Composable
private fun HistoryChart(modifier: Modifier = Modifier, theme: ChartTheme, data: ChartData<BarEntry>?, stepsGoal: Int) {
    // factory runs only when the view is created, so the goal and the first entries are fixed into
    // the chart at that point. update then runs on later recompositions and only swaps entries and
    // the no-data flag, so a different stepsGoal never rebuilds the chart.
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                chart = createStepsLastSevenDaysChart(kanvas, theme.colors, theme.fonts, data?.entries ?: emptyList(), stepsGoal, theme.useCornerRadius)
            }
        },
        modifier = modifier,
        update = { chartView ->
            chartView.chart?.showNoDataText = data?.isDataEmpty ?: true
            chartView.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

@Composable
private fun Today(
    today: String,
    steps: String,
    highlightColor: Color,
    theme: ChartTheme,
    data: ChartData<BarEntry>?,
) {
    TodaySection {
        // The first text is today's count and the second is the goal, drawn with a separator
        // between them in the highlight color.
        MetricValueRow(
            textOne = today,
            textTwo = steps,
            showSeparator = true,
            color = highlightColor,
        )

        TodayChart(
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp),
            theme = theme,
            data = data,
        )
    }
}

@Suppress("ParameterNaming")
@Composable
private fun TodayChart(modifier: Modifier = Modifier, theme: ChartTheme, data: ChartData<BarEntry>?) {
    // Follows the same factory and update split as HistoryChart but takes no goal. When data is
    // null, update shows the no-data text and sets an empty list.
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                chart = createStepsTodayChart(kanvas, theme.colors, theme.fonts, data?.entries ?: emptyList(), theme.useCornerRadius)
            }
        },
        modifier = modifier,
        update = { chartView ->
            chartView.chart?.showNoDataText = data?.isDataEmpty ?: true
            chartView.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

@Composable
private fun StepsScreen(
    todayData: ChartData<BarEntry>?,
    last7Days: ChartData<BarEntry>?,
    today: String,
    stepsGoal: String,
    theme: ChartTheme,
    onBack: () -> Unit,
    onHistoryClick: () -> Unit,
    highlightColor: Color,
    showTrend: Boolean,
) {
    // Today receives stepsGoal through its steps parameter, so the today row and the weekly chart
    // share the same goal text.
    HealthDetailScreen(
        title = stringResource(R.string.steps_title),
        currentDataContainer = {
            Today(today = today, steps = stepsGoal, highlightColor = highlightColor, theme = theme, data = todayData)
        },
        historyDataContainer = {
            Last7Days(
                data = last7Days,
                theme = theme,
                stepsGoal = stepsGoal,
                onHistoryClick = onHistoryClick,
                showTrend = showTrend,
            )
        },
        about = {
            AboutTitle(
                text = stringResource(R.string.general_about),
            )

            AboutDescription(
                text = stringResource(R.string.health_detail_steps_about_text),
            )
        },
        goBack = onBack,
    )
}
