/*
 * Shows a heart-rate detail screen built from four flows of a HeartRateViewModel: today's summary,
 * last week, last month's resting values and the live reading. Each flow is collected as
 * lifecycle-aware Compose state and passed down to HeartRateScreen, which fills
 * HealthDetailScreen's current and history slots. Live readings go through formatLiveHeartRateText
 * into a LiveHeartRateState kept in remembered mutable state. The three charts are ChartView
 * instances hosted through AndroidView: each is built once with its first entries, then refreshed
 * with new entries and a no-data flag on every update pass. Taps navigate through mainController,
 * and dismissal runs an exit card animation before notifying the listener.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import android.icu.text.RelativeDateTimeFormatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.currentUtcInstant
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.graphs.AvgMaxMinEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.graphs.createHeartRateLastSevenDaysChart
import com.ixlanor.watch.graphs.createHeartRateTodayChart
import com.ixlanor.watch.graphs.createRestingHeartRateDetailChart
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.HeartRateSummary
import com.ixlanor.watch.workout.HeartRateViewModel
import com.ixlanor.watch.workout.HeartrateMetricItem
import kotlin.time.DurationUnit
import kotlinx.datetime.Instant

/**
 * Fragment whose UI comes from ComposeContent and which can be dismissed with a card reveal
 * animation.
 */
class WorkoutHeartRateDetailFragment : ComposeFragment(), Dismissible {

    override val name: String = "WorkoutHeartRateDetailFragment"

    @Composable
    override fun ComposeContent() {
        // remember keeps one view model for as long as this composition lives, so recompositions
        // do not rebuild it or its flows.
        val viewModel = remember { HeartRateViewModel(ProviderFactory.watch.fitness()) }
        // Starts as emptyHeartRateSummary, so the stats show the not-available text and the today
        // chart shows its no-data text until the flow first emits. The flow object is remembered
        // so that collection is not restarted with a new flow on each recomposition.
        val heartRateState by remember { viewModel.observeTodayHeartRateData() }.collectAsStateWithLifecycle(emptyHeartRateSummary)
        // Null until the first emission; the history charts treat null as an empty entry list and
        // show their no-data text.
        val heartRateDataLastWeek by remember { viewModel.observeLastWeekHeartRateData() }.collectAsStateWithLifecycle(null)
        val heartRateDataLastMonth by remember { viewModel.observeLastMonthRestingHeartRateData() }.collectAsStateWithLifecycle(null)
        // Latest live item, or null before any arrives; it feeds only the effect below, not the UI
        // directly.
        val liveHeartRate by remember { viewModel.observeLiveHeartRateData() }.collectAsStateWithLifecycle(null)
        // Holds whatever LiveHeartRateState's defaults are until the effect below first runs.
        val liveHeartRateState = remember { mutableStateOf(LiveHeartRateState()) }

        // Keyed on the live item, so the effect is cancelled and relaunched whenever a different
        // item is collected, including the initial null, which yields the not-available text.
        LaunchedEffect(liveHeartRate) {
            val (heartRateText, liveHeartTimestamp, isConnected) = formatLiveHeartRateText(liveHeartRate)
            liveHeartRateState.value = liveHeartRateState.value.copy(heartRateText, liveHeartTimestamp, isConnected)
        }

        // The info button goes through clickThrottle.handle before opening the graph info dialog.
        // Both history callbacks open the same history fragment; the resting section passes true
        // to newInstance. The theme is remembered so every chart factory gets the same object.
        HeartRateScreen(
            todaySummary = heartRateState,
            lastSevenDaysChartData = heartRateDataLastWeek,
            restingHeartRateChartData = heartRateDataLastMonth,
            liveHeartRateState = liveHeartRateState.value,
            heartRateColor = LocalAppColorHighlight.current,
            overlay = {
                IconButton(onClick = {
                        clickThrottle.handle { showGraphInfoBottomDialog(this@WorkoutHeartRateDetailFragment) }
                    }
                ) {
                    Icon(imageVector = Icons.Outlined.Info, contentDescription = Key.information_contentDescription.getAppString())
                }
            },
            onHeartRateClick = { mainController.gotoNextFragment(WorkoutHeartRateHistoryFragment.newInstance()) },
            onRestingClick = { mainController.gotoNextFragment(WorkoutHeartRateHistoryFragment.newInstance(true)) },
            onBackClick = { mainController.goBack() },
            theme = remember { getChartViewTheme() },
        )
    }

    companion object {
        /**
         * The only factory shown; it takes no arguments.
         */
        fun newInstance(): WorkoutHeartRateDetailFragment {
            return WorkoutHeartRateDetailFragment()
        }
    }

    /**
     * Starts from defaults: the not-available text, not connected, and the current-reading title.
     * If conditionalHeartrateValue returns a value for now, its heartrate becomes the text and the
     * state counts as connected. Separately, if conditionalTimestamp returns an instant, the title
     * becomes a relative past phrase. A null item keeps every default.
     */
    private fun formatLiveHeartRateText(heartrateItem: HeartrateMetricItem?): LiveHeartRateState {
        var heartRateText: String = Key.not_available.getAppString()
        var isConnected = false
        var liveHeartTimestamp: String = getString(R.string.health_detail_heart_rate_current_title)
        // Both conditional checks receive this same instant, so the value and the timestamp are
        // judged against one moment.
        val now = currentUtcInstant()

        heartrateItem?.conditionalHeartrateValue(now)?.also {
            heartRateText = it.heartrate.toString()
            isConnected = true
            liveHeartTimestamp = getString(R.string.health_detail_heart_rate_current_title)
        }

        heartrateItem?.conditionalTimestamp(now)?.also {
            // toLong truncates toward zero. For example, a reading 5 min 40 s old gives 5 minutes,
            // and anything under one minute gives 0.
            val differenceInMinutes = (now - it).toLong(DurationUnit.MINUTES).toDouble()
            // getInstance uses the default locale, and Direction.LAST makes the phrase point to
            // the past, so 5.0 renders as "5 minutes ago" in English.
            liveHeartTimestamp = RelativeDateTimeFormatter.getInstance().format(
                differenceInMinutes,
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.MINUTES
            )
        }
        return LiveHeartRateState(heartRateText, liveHeartTimestamp, isConnected)
    }

    /**
     * The listener is called only from the callback passed to exitCardRevealAnim, which receives
     * the binding's root and fade overlay views plus cardBounds.
     */
    override fun dismiss(listener: OnDismissedListener) {
        exitCardRevealAnim(this, binding.root, binding.fadeOverlay, cardBounds) {
            listener.onDismissed()
        }
    }
}

/**
 * Placeholder shown before today's data arrives: every stat is the not-available text, there are
 * no points, and isEmpty is true so TodayChart shows its no-data text.
 */
internal val emptyHeartRateSummary = HeartRateSummary(
    averageValue = getAppString(Key.not_available),
    maxValue = getAppString(Key.not_available),
    minValue = getAppString(Key.not_available),
    points = emptyList(),
    isEmpty = true,
)

/**
 * Stateless layout: today's stats and chart go in the current-data slot, the two history charts go
 * in the history slot, and the about slot is left empty.
 */
@Composable
private fun HeartRateScreen(
    todaySummary: HeartRateSummary,
    lastSevenDaysChartData: ChartData<AvgMaxMinEntry>?,
    restingHeartRateChartData: ChartData<PointEntry>?,
    liveHeartRateState: LiveHeartRateState,
    heartRateColor: Color,
    overlay: @Composable BoxScope.() -> Unit,
    onHeartRateClick: () -> Unit,
    onRestingClick: () -> Unit,
    onBackClick: () -> Unit,
    theme: ChartTheme,
) {
    HealthDetailScreen(
        title = stringResource(R.string.health_measurement_heart_rate_title),
        currentDataContainer = {
            Today(todaySummary, liveHeartRateState, heartRateColor, theme)
        },
        historyDataContainer = {
            History(lastSevenDaysChartData, restingHeartRateChartData, onHeartRateClick, onRestingClick, theme)
        },
        about = {},
        actions = overlay,
        goBack = onBackClick,
    )
}

/**
 * Lays out the live reading on the left and the high, average and low values for the summary on
 * the right.
 */
@Composable
private fun HeartRateStats(modifier: Modifier = Modifier, summary: HeartRateSummary, liveHeartRateState: LiveHeartRateState, heartRateColor: Color) {
    // IntrinsicSize.Min sizes the row to its taller column, which gives the left column's
    // fillMaxHeight a bounded height to spread over.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // SpaceBetween pins the title to the top and the value row to the bottom of the shared
        // height, so the live value sits level with the lowest stat row.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = liveHeartRateState.title,
                style = MaterialTheme.typography.h4,
                color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
            )
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
                Text(
                    text = liveHeartRateState.value,
                    style = MaterialTheme.typography.h1,
                    color = heartRateColor,
                )
                // isUnitVisible decides whether the bpm suffix appears after the value text.
                if (liveHeartRateState.isUnitVisible) {
                    Text(
                        text = stringResource(R.string.units_heartrate_bpm),
                        style = MaterialTheme.typography.h2,
                        modifier = Modifier.padding(start = 4.dp),
                        color = MaterialTheme.colors.onBackground,
                    )
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The weighted label takes the row width left beside the value and is end-aligned, so
            // each label ends just before its number.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.health_detail_heart_rate_high_title),
                    style = MaterialTheme.typography.h4,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(0.9f),
                )
                // All three values share a fixed 32 dp end-aligned width, so the high, average and
                // low numbers line up in one column.
                Text(
                    text = summary.maxValue,
                    style = MaterialTheme.typography.h4,
                    textAlign = TextAlign.End,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .width(32.dp),
                    color = MaterialTheme.colors.onBackground,
                )
            }
            Spacer(modifier = Modifier.height(height = 8.dp))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The average label is a general string with a colon appended, unlike the high and
                // low labels, which use their own strings.
                Text(
                    text = stringResource(R.string.general_average) + ":",
                    style = MaterialTheme.typography.h4,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(0.9f),
                )
                Text(
                    text = summary.averageValue,
                    style = MaterialTheme.typography.h4,
                    textAlign = TextAlign.End,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .width(32.dp),
                    color = MaterialTheme.colors.onBackground,
                )
            }
            Spacer(modifier = Modifier.height(height = 8.dp))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.health_detail_heart_rate_low_title),
                    style = MaterialTheme.typography.h4,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(0.9f),
                )
                Text(
                    text = summary.minValue,
                    style = MaterialTheme.typography.h4,
                    textAlign = TextAlign.End,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .width(32.dp),
                    color = MaterialTheme.colors.onBackground,
                )
            }
        }
    }
}

@Composable
private fun History(lastSevenDaysChartData: ChartData<AvgMaxMinEntry>?, restingHeartRateChartData: ChartData<PointEntry>?, onHeartRateClick: () -> Unit, onRestingClick: () -> Unit, theme: ChartTheme) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // No title argument is given here, so this section uses whatever HistorySection defaults
        // to.
        HistorySection(
            chart = { LastSevenDaysChart(Modifier.fillMaxWidth().height(240.dp), theme, data = lastSevenDaysChartData) },
            onFullHistoryClick = onHeartRateClick,
        )

        Spacer(Modifier.height(48.dp))
        // The resting section uses the same 240 dp chart height as the seven-day section, with its
        // own title and history callback.
        HistorySection(
            title = stringResource(R.string.health_detail_heart_rate_resting_title),
            chart = { RestingHeartRateChart(Modifier.fillMaxWidth().height(240.dp), theme, data = restingHeartRateChartData) },
            onFullHistoryClick = onRestingClick,
        )
    }
}

/**
 * AndroidView runs factory once per view instance and update on each recomposition that passes new
 * data, so the chart object is created only once.
 */
@Composable
private fun LastSevenDaysChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<AvgMaxMinEntry>?,
) {
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                // The chart is built with the entries available at creation, which are empty if
                // data is still null.
                chart = createHeartRateLastSevenDaysChart(
                    kanvas,
                    theme.colors,
                    theme.fonts,
                    data?.entries ?: emptyList(),
                )
            }
        },
        modifier = modifier,
        update = { chart ->
            chart.chart?.showNoDataText = data?.isDataEmpty ?: true
            chart.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

/**
 * Same create-once, update-on-change pattern as the seven-day chart, but with the resting detail
 * chart builder and point entries.
 */
@Composable
private fun RestingHeartRateChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<PointEntry>?,
) {
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                chart = createRestingHeartRateDetailChart(
                    kanvas,
                    theme.colors,
                    theme.fonts,
                    data?.entries ?: emptyList(),
                )
            }
        },
        modifier = modifier,
        update = { chart ->
            chart.chart?.showNoDataText = data?.isDataEmpty ?: true
            chart.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

/**
 * Stacks the stats above today's chart, with an 8 dp gap, inside TodaySection.
 */
@Composable
private fun Today(summary: HeartRateSummary, liveHeartRateState: LiveHeartRateState, heartRateColor: Color, theme: ChartTheme) {
    TodaySection {
        HeartRateStats(Modifier.padding(end = 8.dp), summary, liveHeartRateState, heartRateColor)
        Spacer(Modifier.height(8.dp))
        TodayChart(Modifier.height(220.dp), theme, summary)
    }
}

/**
 * Unlike the history charts, the no-data flag here comes from summary.isEmpty, not from a null
 * check, and the points are always set as they are.
 */
@Composable
private fun TodayChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    summary: HeartRateSummary,
) {
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                // The first points come from whichever summary is current when the view is
                // created, often emptyHeartRateSummary.
                chart = createHeartRateTodayChart(
                    kanvas,
                    theme.colors,
                    theme.fonts,
                    summary.points,
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
        update = {
            it.chart?.showNoDataText = summary.isEmpty
            it.chart?.setData(summary.points)
        },
    )
}
