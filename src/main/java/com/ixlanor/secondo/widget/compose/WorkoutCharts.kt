/*
 * Wraps the watch library's line and bar charts for workout details, each drawn through ChartView
 * on an AndroidKanvas with the theme's colours and fonts. The heart-rate and elevation charts each
 * put a line of text above a line chart, which takes the rest of the column's height. The splits
 * chart is a bar chart of a fixed height. Each chart object is built once, at first composition,
 * with the entries and theme of that moment, and later entries reach it only through ChartView's
 * data argument.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.graphs.BarChart
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.LineChart
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.theme.ChartTheme

/** A workout's heart rate along it, with its mean heart rate written above. */
@Composable
fun HeartRateDetailChartView(modifier: Modifier, entries: List<PointEntry>, averageHeartRate: Int, theme: ChartTheme) {
    val context = LocalContext.current
    // The remember has no keys, so a later theme does not reach this chart; new entries go in
    // through ChartView below.
    val chart = remember { LineChart(AndroidKanvas(context), theme.colors, theme.fonts, entries) }
    Column(modifier) {
        // An average of 72 shows as "Ø 72 bpm".
        Text("Ø $averageHeartRate bpm", style = MaterialTheme.typography.h4, color = MaterialTheme.colors.onSurface, modifier = Modifier.padding(8.dp))
        // weight(1f) gives the chart the column's height left after the text line.
        ChartView(chart, entries, Modifier.fillMaxWidth().weight(1f))
    }
}

/** A workout's elevation along it in metres ([measurement]), with the elevation it climbed written above. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ElevationDetailChartView(
    modifier: Modifier,
    entries: List<PointEntry>,
    measurement: FitnessProvider.Profile.Measurement,
    elevationGain: String,
    theme: ChartTheme,
) {
    val context = LocalContext.current
    val chart = remember { LineChart(AndroidKanvas(context), theme.colors, theme.fonts, entries) }
    Column(modifier) {
        // The gain is shown exactly as the caller formatted it.
        Text(elevationGain, style = MaterialTheme.typography.h4, color = MaterialTheme.colors.onSurface, modifier = Modifier.padding(8.dp))
        ChartView(chart, entries, Modifier.fillMaxWidth().weight(1f))
    }
}

/** A workout's splits: a bar a kilometre ([measurement]) as long as its pace, its pace as its marker. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SplitChartView(
    modifier: Modifier,
    data: List<BarEntry>,
    theme: ChartTheme,
    sessionType: SessionType,
    measurement: FitnessProvider.Profile.Measurement,
) {
    val context = LocalContext.current
    // The chart has no goal (null), and its corner rounding follows the theme.
    val chart = remember { BarChart(AndroidKanvas(context), theme.colors, theme.fonts, data, goal = null, useCornerRadius = theme.useCornerRadius) }
    // The caller's modifier gets a fixed 180 dp height added.
    ChartView(chart, data, modifier.height(180.dp))
}
