/*
 * Hosts a Chart inside a classic Android View. Assigning chart makes its data-update callback call
 * invalidate() and its touch-selection callback play a haptic pulse, then requests a redraw. Each
 * onDraw points kanvas at that frame's Canvas before the chart draws. Size changes are forwarded
 * in dp, and touches are converted to chart events.
 */
package com.ixlanor.secondo.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixlanor.secondo.utils.getVibrator
import com.ixlanor.secondo.utils.playHapticFeedBack
import com.ixlanor.watch.display.AndroidKanvas
import com.ixlanor.watch.display.toDp
import com.ixlanor.watch.graphs.Chart
import java.lang.ref.WeakReference

class ChartView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : View(
    context,
    attributeSet,
    defStyleAttr,
) {
    var kanvas = AndroidKanvas(context)
    var chart: Chart? = null
        set(value) {
            field = value
            value?.setOnDataUpdated {
                WeakReference<() -> Unit>({ invalidate() }).get()?.invoke()
            }
            value?.setOnTouchDataSelected {
                WeakReference<() -> Unit>({ vibrator.playHapticFeedBack() }).get()?.invoke()
            }
            invalidate()
        }

    private var vibrator: Vibrator? = getVibrator(context)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Must run before chart.draw() so drawing lands on the Canvas of the current frame.
        kanvas.setNativeCanvas(canvas)
        chart?.draw()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Height goes before width, both in dp; a chart assigned after layout gets no size here
        // until the view's size changes again.
        chart?.setChartSize(
            height.toDp(),
            width.toDp(),
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A chart that disables vertical scroll keeps a scrolling parent from stealing the
        // gesture; with no chart, interception stays allowed.
        parent.requestDisallowInterceptTouchEvent(chart?.disableVerticalScroll ?: false)
        return chart?.onTouch(event.toChartTouchEvent()) ?: false
    }
}
