/*
 * Hosts a chart in Compose and holds helpers shared with the View-based host. The composable sets
 * the chart's callbacks once per chart instance and pushes data through a LaunchedEffect. It
 * reports its laid-out size in dp, forwards pointer events through pointerInteropFilter, and draws
 * by pointing the chart's AndroidKanvas at the Compose native canvas. A tick state read inside the
 * draw block forces a redraw whenever the chart reports new data. getChartViewTheme builds a
 * ChartTheme from the theme provider, and toChartTouchEvent maps MotionEvents to chart touch
 * events.
 */
@file:JvmName("ChartViewKt")

package com.ixlanor.secondo.widget.chart

import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.getVibrator
import com.ixlanor.secondo.utils.playHapticFeedBack
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.display.PointF
import com.ixlanor.watch.display.toDp
import com.ixlanor.watch.graphs.Chart
import com.ixlanor.watch.graphs.ChartEntry
import com.ixlanor.watch.graphs.TouchListener
import com.ixlanor.watch.theme.ChartTheme

@Composable
fun ChartView(chart: Chart, data: List<ChartEntry>, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val vibrator = remember { getVibrator(context) }
    // One remembered instance is handed to pointerInteropFilter, so invoking it from the handler
    // reaches the parent of this pointer input.
    val event = remember { RequestDisallowInterceptTouchEvent() }
    // Updated whenever the chart data changes, so the canvas is redrawn
    var tick by remember { mutableLongStateOf(0L) }

    // Keyed on the chart, so the listeners are set again whenever a different chart is passed.
    DisposableEffect(chart) {
        chart.setOnDataUpdated { tick = System.currentTimeMillis() }
        chart.setOnTouchDataSelected { vibrator.playHapticFeedBack() }
        onDispose {
            // Only the touch-selection callback is reset here; the data-updated callback stays
            // set.
            chart.setOnTouchDataSelected {}
        }
    }

    // Restarts whenever the chart or its data changes by equality, pushing the entries to the chart.
    LaunchedEffect(chart, data) {
        chart.setData(data)
    }

    Canvas(
        modifier = modifier
            .onGloballyPositioned { size ->
                with(size.size) {
                    chart.setChartSize(
                        height.toDp(),
                        width.toDp(),
                    )
                }
            }
            .pointerInteropFilter(event) { motionEvent ->
                event(chart.disableVerticalScroll)
                chart.onTouch(motionEvent.toChartTouchEvent())
            },
    ) {
        drawIntoCanvas {
            // Nothing is drawn until the first data update sets tick, and reading tick here makes
            // the draw block run again each time it changes.
            if (tick > 0) {
                (chart.canvas as? AndroidKanvas)?.setNativeCanvas(it.nativeCanvas)
                chart.draw()
            }
        }
    }
}

fun getChartViewTheme(): ChartTheme {
    return ChartTheme(
        colors = ProviderFactory.themeProvider.chartColors,
        fonts = ProviderFactory.themeProvider.chartFonts,
        useCornerRadius = ProviderFactory.themeProvider.useCornerRadiusInChart,
    )
}

internal fun MotionEvent.toChartTouchEvent(): TouchListener.Event {
    val position = PointF(x.toDp(), y.toDp())
    // Only DOWN, MOVE and UP are mapped; CANCEL, extra-finger actions and any other value become
    // Idle.
    return when (this.action) {
        MotionEvent.ACTION_DOWN -> TouchListener.Event.Begin(position)
        MotionEvent.ACTION_MOVE -> TouchListener.Event.Changed(position)
        MotionEvent.ACTION_UP -> TouchListener.Event.End(position)
        else -> TouchListener.Event.Idle()
    }
}
