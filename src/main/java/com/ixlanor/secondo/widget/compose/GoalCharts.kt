package com.ixlanor.secondo.widget.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.graphs.BarChartSize
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.createHorizontalProgressBarChart
import com.ixlanor.watch.graphs.createSegmentedProgressBarChart
import com.ixlanor.watch.graphs.utils.BarColorType

/**
 * A bar filled as far as the value of [dataGetter] has come towards [goal], in the colour of [barColorType]. With
 * [showGoalLine] the rest of the way to the goal shows as the bar's track and the bar keeps its colour only once the
 * goal is met. Nothing is drawn while [isLoading]. The progress bar has no axes or other bars: [shouldDrawAxis],
 * [showXAxis], [showYAxis], [barWidthFactor], [spaceBetweenBars] and [roundedCorners] leave it as it is.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun HorizontalGoalChart(
    dataGetter: () -> BarEntry,
    goal: Int,
    isLoading: Boolean,
    barChartSize: BarChartSize,
    modifier: Modifier = Modifier,
    shouldDrawAxis: Boolean = false,
    showXAxis: Boolean = false,
    showYAxis: Boolean = false,
    barWidthFactor: Float? = null,
    spaceBetweenBars: Float? = null,
    showGoalLine: Boolean = false,
    roundedCorners: Boolean = false,
    barColorType: BarColorType? = null,
) {
    val context = LocalContext.current
    val chart = remember(goal, barChartSize, barColorType, showGoalLine) {
        val theme = getChartViewTheme()
        createHorizontalProgressBarChart(
            AndroidKanvas(context), theme.colors, theme.fonts, barChartSize, goal,
            userInteractionEnabled = false,
            toggleToShowGoalText = false,
            barColorType = barColorType,
            drawBackground = showGoalLine,
            highlightCompletedOnly = showGoalLine,
        )
    }
    ChartView(chart, if (isLoading) emptyList() else listOf(dataGetter()), modifier)
}

/**
 * A bar of one segment per unit of [goal], as many filled as the value of [dataGetter]; with [showGoalLine] the
 * segments still to go show as the track and the filled ones keep their colour only once the goal is met. Nothing is
 * drawn while [isLoading]. The bar has no axes: [shouldDrawAxis], [reverse], [showXAxis], [showYAxis], [maxBars],
 * [spaceBetweenBars], [singleDayTime] and [roundedCorners] leave it as it is.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SegmentedGoalChart(
    dataGetter: () -> BarEntry,
    goal: Int,
    isLoading: Boolean,
    barChartSize: BarChartSize,
    modifier: Modifier = Modifier,
    shouldDrawAxis: Boolean = false,
    reverse: Boolean = false,
    showXAxis: Boolean = false,
    showYAxis: Boolean = false,
    maxBars: Int? = null,
    spaceBetweenBars: Float? = null,
    singleDayTime: Boolean = false,
    showGoalLine: Boolean = false,
    roundedCorners: Boolean = false,
) {
    val context = LocalContext.current
    val chart = remember(goal, barChartSize, showGoalLine) {
        val theme = getChartViewTheme()
        createSegmentedProgressBarChart(
            AndroidKanvas(context), theme.colors, theme.fonts, barChartSize, goal,
            userInteractionEnabled = false,
            toggleToShowGoalText = false,
            drawBackground = showGoalLine,
            highlightCompletedOnly = showGoalLine,
        )
    }
    ChartView(chart, if (isLoading) emptyList() else listOf(dataGetter()), modifier)
}
