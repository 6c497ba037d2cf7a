package com.ixlanor.secondo.screens.workout.calories

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.MetricValueRow
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.createCaloriesLastSevenDaysChart
import com.ixlanor.watch.graphs.createCaloriesTodayChart
import com.ixlanor.watch.theme.ChartTheme

/**
 * This screen holds no state, so every value comes from the caller. Either chart's data may be
 * null, and that chart then shows its no-data text instead of bars.
 */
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
    HealthDetailScreen(
        title = stringResource(R.string.workout_calories),
        todaySection = {
            Today(caloriesToday, color, todayData, chartTheme)
        },
        historySection = {
            Last7Days(last7DaysChartData, chartTheme, onHistoryClick)
        },
        infoSection = {
            CaloriesInfoText()
        },
        onBackPressed = onBackPressed,
    )
}

@Composable
private fun Last7Days(
    last7DaysChartData: ChartData<BarEntry>?,
    chartTheme: ChartTheme,
    onHistoryClick: () -> Unit,
) {
    HistorySection(
        chart = {
            HistoryChart(
                modifier = Modifier.height(180.dp),
                theme = chartTheme,
                data = last7DaysChartData,
            )
        },
        onHistoryClick = onHistoryClick,
    )
}

@Composable
private fun HistoryChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<BarEntry>?,
) {
    // The factory runs only once, when the view is created. Later changes to data reach the chart
    // only through update, which runs again on each recomposition. Null data is treated like empty
    // data: an empty entry list is set and the no-data text is shown.
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                // The initial entries are passed in at creation, so the chart has data before
                // update first runs.
                setChart(
                    createCaloriesLastSevenDaysChart(
                        kanvas,
                        theme.colors,
                        theme.fonts,
                        data?.entries ?: emptyList(),
                        theme.useCornerRadius,
                    ),
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
        update = {
            it.chart?.showNoDataText = data?.isDataEmpty() ?: true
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
    TodaySection(
        textContent = {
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
    // This follows the same pattern as HistoryChart. The today chart is built once in the factory,
    // and update keeps its entries and no-data flag in step with data on every recomposition.
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                setChart(
                    createCaloriesTodayChart(
                        kanvas,
                        theme.colors,
                        theme.fonts,
                        data?.entries ?: emptyList(),
                        theme.useCornerRadius,
                    ),
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
        update = {
            it.chart?.showNoDataText = data?.isDataEmpty() ?: true
            it.chart?.setData(data?.entries ?: emptyList())
        },
    )
}
