package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.CanvasPaint
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.display.stretch
import com.ixlanor.watch.graphs.utils.BarColorType
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts
import kotlin.math.max
import kotlin.math.min

/** How thick a progress bar is drawn, in dp, and whether it is cut into segments. */
data class BarChartOptions(val barHeight: Float, val isSegmentedBarChart: Boolean = false)

/** The sizes of progress bars. */
enum class BarChartSize(val options: BarChartOptions) {
    Small(BarChartOptions(barHeight = 6f)),
    Medium(BarChartOptions(barHeight = 10f)),
}

/**
 * A bar that fills as its value nears [goalValue]. A touch, when [userInteractionEnabled] and
 * [toggleToShowGoalText], shows or hides the value against the goal at its end. The value is the first
 * [BarEntry] of the data.
 */
abstract class ProgressBarChart(
    override val canvas: Kanvas,
    protected val colors: ChartColors,
    fonts: ChartFonts,
    protected val options: BarChartOptions,
) : Chart() {
    var goalValue: Int = 0
    var ninePatchBackground: Mitmap? = null
    var toggleToShowGoalText: Boolean = false
    var userInteractionEnabled: Boolean = false
    var drawBackground: Boolean = false
    var highlightCompletedOnly: Boolean = false

    protected var value: Int = 0
    private var showGoalText = false
    private val textPaint: CanvasPaint = canvas.createTextPaint(fonts.caption, colors.labels)

    /** The colour of the filled part. */
    protected open val progressColor: Int get() = colors.highlight

    override fun setData(data: List<ChartEntry>) {
        value = (data.firstOrNull() as? BarEntry)?.value ?: 0
        onDataUpdated()
    }

    override fun adaptChartToData() {
        usableWidth = width
        usableHeight = height
    }

    override fun onTouch(event: TouchListener.Event): Boolean {
        if (!userInteractionEnabled || !toggleToShowGoalText) return false
        if (event is TouchListener.Event.End) {
            showGoalText = !showGoalText
            onTouchDataSelected()
            onDataUpdated()
        }
        return true
    }

    /** The colour of the filled part: the highlight only once the goal is reached, when [highlightCompletedOnly]. */
    protected fun fillColor(): Int = if (highlightCompletedOnly && value < goalValue) colors.normal else progressColor

    override fun doDraw() {
        ninePatchBackground?.let { background ->
            canvas.drawMitmap(background.stretch(width.toInt(), height.toInt()), 0f, 0f, width, height)
        }
        var barWidth = usableWidth
        if (showGoalText) {
            val text = "$value / $goalValue"
            canvas.drawText(text, usableWidth, usableHeight / 2, Kanvas.Anchor(Kanvas.Anchor.Position.END, Kanvas.Anchor.Position.MID), textPaint)
            barWidth -= textPaint.measureWidth(text) + TEXT_SPACING
        }
        val barHeight = min(options.barHeight, usableHeight)
        drawBar(max(barWidth, 0f), (usableHeight - barHeight) / 2, barHeight)
    }

    /** Draws the bar [barWidth] wide from the left, [barHeight] high from [top]. */
    protected abstract fun drawBar(barWidth: Float, top: Float, barHeight: Float)

    protected fun fillRect(left: Float, top: Float, right: Float, bottom: Float, color: Int) {
        if (right <= left) return
        val paint = canvas.createColorPaint(color).also { it.fill = true }
        val path = canvas.createPath()
        path.moveTo(left, top)
        path.lineTo(right, top)
        path.lineTo(right, bottom)
        path.lineTo(left, bottom)
        path.close()
        canvas.drawPath(path, paint)
    }

    private companion object {
        const val TEXT_SPACING = 8f
    }
}

/** One bar, filled by the share of the goal reached, in the colour of [barColorType]. */
class HorizontalProgressBar(canvas: Kanvas, colors: ChartColors, fonts: ChartFonts, options: BarChartOptions) :
    ProgressBarChart(canvas, colors, fonts, options) {
    var barColorType: BarColorType? = null

    override val progressColor: Int
        get() = when (barColorType) {
            BarColorType.WALK -> colors.walk
            BarColorType.EXERCISE -> colors.exercise
            null -> colors.highlight
        }

    override fun drawBar(barWidth: Float, top: Float, barHeight: Float) {
        if (drawBackground) fillRect(0f, top, barWidth, top + barHeight, colors.innerArc)
        val share = if (goalValue > 0) min(value.toFloat() / goalValue, 1f) else 0f
        fillRect(0f, top, barWidth * share, top + barHeight, fillColor())
    }
}

/**
 * A bar of one segment per unit of the goal, as many filled as the value; with [negativeSpacing] the segments meet
 * without a gap.
 */
class SegmentedProgressBar(canvas: Kanvas, colors: ChartColors, fonts: ChartFonts, options: BarChartOptions) :
    ProgressBarChart(canvas, colors, fonts, options) {
    var negativeSpacing: Boolean = false

    override fun drawBar(barWidth: Float, top: Float, barHeight: Float) {
        val segments = max(goalValue, 1)
        val spacing = if (negativeSpacing) 0f else SEGMENT_SPACING
        val segmentWidth = (barWidth - spacing * (segments - 1)) / segments
        for (index in 0 until segments) {
            val left = index * (segmentWidth + spacing)
            val color = if (index < value) fillColor() else if (drawBackground) colors.innerArc else continue
            fillRect(left, top, left + segmentWidth, top + barHeight, color)
        }
    }

    private companion object {
        const val SEGMENT_SPACING = 2f
    }
}
