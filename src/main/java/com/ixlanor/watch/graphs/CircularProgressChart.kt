/*
 * Draws a gauge made of a background arc, a progress arc filled in proportion to the value, a thin
 * outer arc, a centered percentage and two tick lines at the arc ends. setData stores both values
 * directly. setDataWithAnimation hands currentValue to the animator, which moves it step by step
 * toward the target. doDraw reads currentValue and maxValue on every call, so each animation step
 * is drawn from the latest value, using the full chart size that adaptChartToData sets.
 */
package com.ixlanor.watch.graphs

import com.ixlanor.logger.verbose
import com.ixlanor.watch.display.CanvasPaint
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.display.PointF
import com.ixlanor.watch.graphs.utils.calculatePercentage
import com.ixlanor.watch.graphs.utils.toRadian
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts
import com.ixlanor.watch.theme.ChartPaints
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

private const val CHART_TOP_CLEARANCE = 4f

private const val INNER_ARC_THICKNESS = 12f

private const val OUTER_ARC_THICKNESS = 3f

/**
 * The arc runs from -90 to 210 degrees (-90 + 300), which leaves a 60 degree gap.
 */
private const val SWEEP_ARC_ANGLE = 300f

private const val START_ARC_ANGLE = -90f

/**
 * Equals the arc's end angle, -90 + 300 = 210, so the second tick marks where the arc ends.
 */
private const val BASE_VALUE_LINE_ANGLE = 210

class CircularProgressChart(
    override val canvas: Kanvas,
    val colors: ChartColors,
    val fonts: ChartFonts,
) : Chart() {
    private val startAngleDegrees = START_ARC_ANGLE
    private val sweepAngleDegrees = SWEEP_ARC_ANGLE
    private val innerArcThickness = INNER_ARC_THICKNESS
    private val outerArcThickness = OUTER_ARC_THICKNESS
    private var currentValue = 0f
    private var maxValue = 0f

    private val paints = ChartPaints(fonts, colors, canvas)
    private val innerArcPaint = canvas.createColorPaint(colors.innerArc, width = innerArcThickness)
    private val progressPaint = canvas.createColorPaint(colors.progressArc, width = innerArcThickness)
    private val outerArcPaint = canvas.createColorPaint(colors.outerArc, width = outerArcThickness)
    private val linePaint = canvas.createColorPaint(colors.outerArc, width = outerArcThickness)
    private var isAnimationRunning = false
    /**
     * Built on first use from animatorFactory. If that factory is null, animate and cancel do
     * nothing and currentValue stays as it was.
     */
    private val animator by lazy { animatorFactory?.invoke(this) }

    fun setData(maxValue: Int, currentValue: Int) {
        verbose { "setData currentValue=$currentValue maxValue=$maxValue" }
        this.maxValue = maxValue.toFloat()
        this.currentValue = currentValue.toFloat()

        adaptChartToData()
        onDataUpdated.invoke()
    }

    /**
     * Only maxValue is set at once. The animator moves currentValue after a 700 ms delay over 2700
     * ms, and onAnimationEnd runs before isAnimationRunning is cleared.
     */
    fun setDataWithAnimation(maxValue: Int, currentValue: Int, onAnimationEnd: () -> Unit) {
        verbose { "setDataWithAnimation currentValue=$currentValue maxValue=$maxValue" }
        animate(currentValue.toFloat(), maxValue.toFloat(), onAnimationEnd)
        this.maxValue = maxValue.toFloat()
    }

    fun cancelAnimation() {
        animator?.cancel()
    }

    private fun animate(value: Float, max: Float, onAnimationEnd: () -> Unit) {
        verbose { "Starting animation from currentValue=$currentValue to $value" }
        animator?.animate(
            property = AnimatableProperty(::currentValue),
            to = value,
            duration = 2700,
            delay = 700,
            onStart = { isAnimationRunning = true },
            onEnd = {
                onAnimationEnd()
                isAnimationRunning = false
                verbose { "Animation finished" }
            }
        )
    }

    /**
     * The whole chart size is usable, and doDraw derives every radius from these two values.
     */
    override fun adaptChartToData() {
        usableWidth = width
        usableHeight = height
    }

    /**
     * The width argument is used as the arc radius.
     */
    private fun drawArc(center: PointF, width: Float, paint: CanvasPaint) {
        val p = canvas.createPath()
        p.archTo(
            x = center.x,
            y = center.y,
            radius = width,
            startAngleDegrees = startAngleDegrees,
            sweepAngleDegrees = sweepAngleDegrees
        )

        canvas.drawPath(p, paint)
        p.close()
    }

    /**
     * For example, maxValue 80 and currentValue 20 give a factor of 0.25 and a 75 degree sweep.
     * currentValue 120 with maxValue 100 is capped at the full 300 degrees. A maxValue below 1 is
     * treated as 1, so zero never becomes a divisor.
     */
    private fun drawProgressArc(center: PointF, width: Float, paint: CanvasPaint) {
        val max = if (maxValue < 1f) 1f else maxValue
        val factor = currentValue / max
        val correctedFactor = if (factor > 1f) 1f else factor
        val angle = sweepAngleDegrees * correctedFactor

        val p = canvas.createPath()
        p.archTo(
            x = center.x,
            y = center.y,
            radius = width,
            startAngleDegrees = startAngleDegrees,
            sweepAngleDegrees = angle,
        )

        canvas.drawPath(p, paint)
        p.close()
    }

    /**
     * Converts the angle from degrees and puts both ends on the same ray from center, at distances
     * innerWidth and outerWidth.
     */
    private fun drawLine(center: PointF, innerWidth: Float, outerWidth: Float, angle: Float) {
        canvas.drawLine(
            startX = (center.x + innerWidth * cos(angle.toRadian()).toFloat()),
            startY = (center.y + innerWidth * sin(angle.toRadian()).toFloat()),
            endX = (center.x + outerWidth * cos(angle.toRadian()).toFloat()),
            endY = (center.y + outerWidth * sin(angle.toRadian()).toFloat()),
            paint = linePaint,
        )
    }

    private fun drawPercentageText(point: PointF) {
        // Both values are truncated to Int first, so during an animation the text follows whole
        // units only.
        val percentageText = "${calculatePercentage(currentValue.toInt(), maxValue.toInt())}%"
        canvas.drawText(
            text = percentageText,
            x = point.x,
            y = point.y,
            anchor = Kanvas.Anchor(Kanvas.Anchor.Position.MID, Kanvas.Anchor.Position.MID),
            paint = paints.important,
        )
    }

    /**
     * For a 200 by 180 chart, maxRadius is 90, the inner arc radius is 90 - 6 - 4 = 80, the outer
     * arc radius is 90 - 1.5 - 4 = 84.5, and the ticks run from 74 to 90.
     */
    override fun doDraw() {
        val maxRadius = min(usableHeight, usableWidth) / 2f

        val center = PointF(x = usableWidth / 2f, y = usableHeight / 2f)

        val baseLineInnerRadius = maxRadius - innerArcThickness - CHART_TOP_CLEARANCE
        val baseLineOuterRadius = maxRadius

        val outerArcRadius = maxRadius - outerArcThickness / 2f - CHART_TOP_CLEARANCE
        val innerArcRadius = maxRadius - innerArcThickness / 2f - CHART_TOP_CLEARANCE

        // The progress arc is drawn after the background arc so that it lies on top of it.
        drawArc(center, innerArcRadius, innerArcPaint)
        drawProgressArc(center, innerArcRadius, progressPaint)

        drawArc(center, outerArcRadius, outerArcPaint)
        drawPercentageText(center)

        drawLine(center, baseLineInnerRadius, baseLineOuterRadius, START_ARC_ANGLE)
        drawLine(center, baseLineInnerRadius, baseLineOuterRadius, BASE_VALUE_LINE_ANGLE.toFloat())
    }
}
