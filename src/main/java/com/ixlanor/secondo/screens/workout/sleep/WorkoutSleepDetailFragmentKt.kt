/*
 * Builds the sleep detail screen in Compose. SleepScreen fills the current-data slot of
 * HealthDetailScreen with either an empty-state card or last night's stats and chart, and fills
 * its history slot with a seven-day stacked bar chart. Summary values arrive as ready-made strings
 * and are only laid out here, with the digits of the total enlarged. Both charts are ChartView
 * instances hosted through AndroidView: factory builds the chart object once with the theme's
 * colors and fonts, and update pushes fresh data and the no-data flag whenever the composable
 * recomposes.
 */
package com.ixlanor.secondo.screens.workout.sleep

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.EmptyStateMessage
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.StackedBarEntry
import com.ixlanor.watch.graphs.createSleepLastSevenDaysChart
import com.ixlanor.watch.graphs.createSleepTodayChart
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.SleepViewModel

/**
 * A full-width, flat card holding only a message, since the title is passed as null. It stands in
 * for the stats and chart when there is nothing to show for last night.
 */
@Composable
private fun EmptyStateCard() {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = colorResource(id = R.color.paletteGreyDark),
        elevation = 0.dp,
    ) {
        EmptyStateMessage(
            title = null,
            message = stringResource(R.string.workout_sleep_empty_message),
        )
    }
}

/**
 * Wraps HistorySection with a chart fixed at 180dp tall. The weekly data may be null, and
 * HistoryChart treats null as empty.
 */
@Composable
private fun History(chartTheme: ChartTheme, weeklyHistoryData: ChartData<StackedBarEntry>?, onHistoryClick: () -> Unit) {
    HistorySection(
        chart = {
            HistoryChart(modifier = Modifier.fillMaxWidth().height(180.dp), chartTheme, weeklyHistoryData)
        },
        onFullHistoryClick = { onHistoryClick() },
    )
}

/**
 * Entry composable for the screen. It takes plain values and callbacks, so it holds no state of
 * its own. The about slot is an empty lambda, so it renders nothing.
 */
@Composable
internal fun SleepScreen(
    summary: SleepViewModel.SleepSummary?,
    weeklyHistoryData: ChartData<StackedBarEntry>?,
    bedtime: Bedtime,
    chartTheme: ChartTheme,
    onBackClick: () -> Unit,
    onHistoryClick: () -> Unit,
) {
    HealthDetailScreen(
        title = stringResource(R.string.sleep),
        goBack = onBackClick,
        currentDataContainer = {
            if (summary == null || summary.isEmpty()) {
                // A null summary and an empty one both end up here. This lets LastNightSection and
                // LastNightChart rely on a non-null summary.
                EmptyStateCard()
            } else {
                LastNightSection(
                    data = summary,
                    chartTheme = chartTheme,
                    bedtime = bedtime,
                )
            }
        },
        historyDataContainer = {
            History(
                chartTheme = chartTheme,
                weeklyHistoryData = weeklyHistoryData,
                onHistoryClick = onHistoryClick,
            )
        },
        about = {},
    )
}

/**
 * Lays out two columns across the full width. The left column holds the total and a light/deep
 * sub-row, and the right column holds the score. Labels and the score are dimmed to 70% alpha
 * through graphicsLayer, while the total and the percentages stay fully opaque.
 */
@Composable
private fun SleepStatsLayout(
    totalSleep: String,
    sleepScore: String,
    scoreReadable: String,
    lightPercentage: String,
    deepPercentage: String,
) {
    // Total Time (Left) | Score (Right)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Left: Total
        Column(horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.health_detail_sleep_total_title),
                style = MaterialTheme.typography.h4,
                modifier = Modifier.graphicsLayer { alpha = 0.7f },
            )
            Spacer(modifier = Modifier.height(8.dp))
            TotalSleepDisplay(totalSleep)

            // Sub-row: Light/Deep titles (Left) | percentages (Right)
            Spacer(modifier = Modifier.height(8.dp))
            // Titles and values sit in two separate columns joined by an 8dp gap. Both columns use
            // the same h4 style and matching 4dp spacers, so each percentage lines up with its
            // title. If one column's style or spacing changes, the rows drift apart.
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        text = stringResource(R.string.health_detail_sleep_light_title),
                        style = MaterialTheme.typography.h4,
                        modifier = Modifier.graphicsLayer { alpha = 0.7f },
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.health_detail_sleep_deep_title),
                        style = MaterialTheme.typography.h4,
                        modifier = Modifier.graphicsLayer { alpha = 0.7f },
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        text = lightPercentage,
                        style = MaterialTheme.typography.h4,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = deepPercentage,
                        style = MaterialTheme.typography.h4,
                    )
                }
            }
        }
        // Right: Score
        Column(horizontalAlignment = Alignment.End) {
            Text(
                text = stringResource(R.string.sleep_score_title),
                style = MaterialTheme.typography.h4,
                modifier = Modifier.graphicsLayer { alpha = 0.7f },
            )
            Spacer(modifier = Modifier.height(8.dp))
            // At 32sp, the score matches the enlarged digits of the total on the left.
            Text(
                text = sleepScore,
                style = MaterialTheme.typography.h4.copy(fontSize = 32.sp), // Large score
                modifier = Modifier.graphicsLayer { alpha = 0.7f },
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = scoreReadable,
                style = MaterialTheme.typography.h3,
                modifier = Modifier.graphicsLayer { alpha = 0.7f },
            )
        }
    }
}

/**
 * Turns a preformatted duration string into mixed-size text so the numbers stand out from the unit
 * letters.
 */
@Composable
private fun TotalSleepDisplay(totalSleep: String) {
    val annotatedText = buildAnnotatedString {
        append(totalSleep)
        // Whole text in the normal size, every digit drawn larger on top of it
        addStyle(SpanStyle(fontSize = 22.sp), 0, totalSleep.length)
        // Each digit gets its own span added after the whole-text 22sp span, so the later span
        // wins for that character. For example, "7h 32m" draws 7, 3 and 2 at 32sp, and h, the
        // space and m at 22sp. An empty string adds a zero-length span and skips the loop.
        totalSleep.forEachIndexed { index, char ->
            if (char.isDigit()) {
                addStyle(SpanStyle(fontSize = 32.sp), index, index + 1)
            }
        }
    }
    Text(
        text = annotatedText,
        modifier = Modifier.padding(end = 8.dp),
        style = MaterialTheme.typography.h4,
    )
}

/**
 * The label default is a string resource, which is resolved during composition because it is read
 * inside a composable's parameter list. Callers can pass another label to reuse the section for a
 * different day.
 */
@Composable
fun LastNightSection(
    data: SleepViewModel.SleepSummary,
    chartTheme: ChartTheme,
    bedtime: Bedtime,
    label: String = stringResource(R.string.general_today),
) {
    TodaySection(label) {
        SleepStatsLayout(
            totalSleep = data.totalSleep,
            sleepScore = data.scoreNumber,
            scoreReadable = data.scoreReadable,
            lightPercentage = data.lightSleepPercentage,
            deepPercentage = data.deepSleepPercentage,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The chart sits 220dp tall under the stats and receives the same summary object.
        LastNightChart(modifier = Modifier.fillMaxWidth().height(220.dp), chartTheme, data, bedtime)
    }
}

@Composable
private fun HistoryChart(modifier: Modifier = Modifier, chartTheme: ChartTheme, weeklyHistoryData: ChartData<StackedBarEntry>?) {
    // factory runs once per view, so the first chart is built from whatever entries exist at that
    // moment. update then replaces the data on every recomposition. Null data becomes an empty
    // list, and the missing isDataEmpty flag falls back to true, which turns on the chart's
    // no-data text.
    AndroidView(
        factory = { context ->
            val chartView = ChartView(context)
            val kanvas = chartView.kanvas
            val chart = createSleepLastSevenDaysChart(
                kanvas = kanvas,
                colors = chartTheme.colors,
                fonts = chartTheme.fonts,
                entries = weeklyHistoryData?.entries ?: emptyList(),
            )
            chartView.chart = chart
            chartView
        },
        update = { chartView ->
            chartView.chart?.showNoDataText = weeklyHistoryData?.isDataEmpty ?: true
            chartView.chart?.setData(weeklyHistoryData?.entries ?: emptyList())
        },
        modifier = modifier.fillMaxWidth(),
    )
}

@Composable
private fun LastNightChart(modifier: Modifier = Modifier, chartTheme: ChartTheme, data: SleepViewModel.SleepSummary, bedtime: Bedtime) {
    // bedtime and the theme are handed to createSleepTodayChart only inside factory, when the view
    // is first created. update reapplies only the no-data flag from isEmpty() and the summary's
    // data, and the caller's modifier is applied as given.
    AndroidView(
        factory = { context ->
            val chartView = ChartView(context)
            val chart = createSleepTodayChart(
                kanvas = chartView.kanvas,
                colors = chartTheme.colors,
                fonts = chartTheme.fonts,
                data = data.data,
                bedtime = bedtime,
            )
            chartView.chart = chart
            chartView
        },
        update = { chartView ->
            chartView.chart?.showNoDataText = data.isEmpty()
            chartView.chart?.setData(data.data)
        },
        modifier = Modifier.then(modifier),
    )
}
