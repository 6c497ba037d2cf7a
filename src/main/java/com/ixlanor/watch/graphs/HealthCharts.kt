package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.CanvasPaint
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.display.PointF
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts
import kotlin.math.max
import kotlin.math.min

/**
 * A chart of one column per entry over an x axis of their labels, on a baseline with room above for the marker: a
 * touch selects the column under it and shows its marker text; with [showNoDataText] and no data it says so instead.
 */
abstract class ColumnChart<T : ChartEntry>(
    override val canvas: Kanvas,
    protected val colors: ChartColors,
    fonts: ChartFonts,
    entries: List<T>,
) : Chart() {
    protected var entries: List<T> = entries
        private set
    private var touched: Int? = null
    private val labelPaint: CanvasPaint = canvas.createTextPaint(fonts.caption, colors.labels)
    private val markerPaint: CanvasPaint = canvas.createTextPaint(fonts.H5, colors.importantText)
    protected val gridPaint: CanvasPaint = canvas.createColorPaint(colors.gridLines)

    override val disableVerticalScroll: Boolean = true

    /** Room at the top for the marker and at the bottom for the labels, in dp. */
    protected val top: Float = MARKER_HEIGHT
    protected val baseline: Float get() = height - LABEL_HEIGHT

    @Suppress("UNCHECKED_CAST")
    override fun setData(data: List<ChartEntry>) {
        entries = data as List<T>
        touched = null
        adaptChartToData()
        onDataUpdated()
    }

    override fun adaptChartToData() {
        usableWidth = width
        usableHeight = max(baseline - top, 0f)
    }

    /** The centre of column [index] across. */
    protected fun columnCenter(index: Int): Float = columnWidth() * (index + 0.5f)

    protected fun columnWidth(): Float = if (entries.isEmpty()) width else width / entries.size

    /** The column whose marker is shown: the one touched, else the selected one. */
    protected val highlighted: Int? get() = touched ?: entries.indexOfFirst { it.isSelected }.takeIf { it >= 0 }

    override fun doDraw() {
        canvas.drawLine(0f, baseline, width, baseline, gridPaint)
        if (showNoDataText || entries.isEmpty()) {
            canvas.drawText(NO_DATA, width / 2, top + usableHeight / 2, CENTER, labelPaint)
            return
        }
        drawColumns()
        // Labels of every column when they fit, else of every few.
        val step = max(1, (entries.size * LABEL_MIN_WIDTH / width).toInt() + 1)
        entries.forEachIndexed { index, entry ->
            if (index % step == 0) canvas.drawText(entry.xAxisLabel, columnCenter(index), baseline + LABEL_HEIGHT / 2, CENTER, labelPaint)
        }
        highlighted?.let { index ->
            val x = min(max(columnCenter(index), MARKER_MARGIN), width - MARKER_MARGIN)
            canvas.drawText(entries[index].markerLabel, x, MARKER_HEIGHT / 2, CENTER, markerPaint)
        }
    }

    /** Draws the columns between [top] and [baseline]. */
    protected abstract fun drawColumns()

    override fun onTouch(event: TouchListener.Event): Boolean {
        val position: PointF = when (event) {
            is TouchListener.Event.Begin -> event.position
            is TouchListener.Event.Changed -> event.position
            else -> return false
        }
        if (entries.isEmpty()) return false
        val index = (position.x / columnWidth()).toInt().coerceIn(0, entries.size - 1)
        if (index != touched) {
            touched = index
            onTouchDataSelected()
            onDataUpdated()
        }
        return true
    }

    protected fun fillRect(left: Float, top: Float, right: Float, bottom: Float, color: Int, rounded: Boolean = false) {
        if (right <= left || bottom <= top) return
        val paint = canvas.createColorPaint(color).also { it.fill = true }
        val path = canvas.createPath()
        val radius = if (rounded) min((right - left) / 2, bottom - top) else 0f
        path.moveTo(left, bottom)
        path.lineTo(left, top + radius)
        if (radius > 0f) path.quadTo(left, top, left + radius, top)
        path.lineTo(right - radius, top)
        if (radius > 0f) path.quadTo(right, top, right, top + radius)
        path.lineTo(right, bottom)
        path.close()
        canvas.drawPath(path, paint)
    }

    protected companion object {
        const val NO_DATA = "No data"
        const val MARKER_HEIGHT = 24f
        const val LABEL_HEIGHT = 20f
        const val LABEL_MIN_WIDTH = 18f
        const val MARKER_MARGIN = 40f
        val CENTER = Kanvas.Anchor(Kanvas.Anchor.Position.MID, Kanvas.Anchor.Position.MID)
    }
}

/**
 * Bars of [BarEntry] values from the baseline, the selected one in the highlight colour; with a [goal], a line marks
 * it and the scale reaches at least to it.
 */
class BarChart(
    canvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    entries: List<BarEntry>,
    private val goal: Int?,
    private val useCornerRadius: Boolean,
) : ColumnChart<BarEntry>(canvas, colors, fonts, entries) {

    override fun drawColumns() {
        val scale = max(entries.maxOf { it.value }, goal ?: 0).coerceAtLeast(1)
        val barWidth = columnWidth() * BAR_SHARE
        entries.forEachIndexed { index, entry ->
            val barTop = baseline - usableHeight * entry.value / scale
            val color = if (index == highlighted) colors.highlight else colors.normal
            fillRect(columnCenter(index) - barWidth / 2, barTop, columnCenter(index) + barWidth / 2, baseline, color, useCornerRadius)
        }
        goal?.let {
            val y = baseline - usableHeight * it / scale
            canvas.drawLine(0f, y, width, y, canvas.createColorPaint(colors.avgLine))
        }
    }

    private companion object {
        const val BAR_SHARE = 0.6f
    }
}

/** A line from each entry's lowest to highest value with its mean marked; an entry without values is left out. */
class RangeChart(
    canvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    entries: List<AvgMaxMinEntry>,
) : ColumnChart<AvgMaxMinEntry>(canvas, colors, fonts, entries) {

    override fun drawColumns() {
        val valid = entries.filter { it.isValid }
        if (valid.isEmpty()) return
        val low = valid.minOf { it.min }.toFloat() - MARGIN
        val high = valid.maxOf { it.max }.toFloat() + MARGIN
        fun y(value: Int) = baseline - usableHeight * (value - low) / (high - low)
        val width = columnWidth() * BAR_SHARE
        entries.forEachIndexed { index, entry ->
            if (!entry.isValid) return@forEachIndexed
            val color = if (index == highlighted) colors.highlight else colors.normal
            fillRect(columnCenter(index) - width / 2, y(entry.max), columnCenter(index) + width / 2, y(entry.min), color, rounded = true)
            canvas.drawLine(columnCenter(index) - width / 2, y(entry.avg), columnCenter(index) + width / 2, y(entry.avg), canvas.createColorPaint(colors.avgLine, 2f))
        }
    }

    private companion object {
        const val BAR_SHARE = 0.3f
        const val MARGIN = 5f
    }
}

/** A line through the [PointEntry] values that are known, broken where one is not. */
class LineChart(
    canvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    entries: List<PointEntry>,
) : ColumnChart<PointEntry>(canvas, colors, fonts, entries) {

    override fun drawColumns() {
        val values = entries.mapNotNull { (it.lineChartValue as? Known)?.value }
        if (values.isEmpty()) return
        val low = values.min() - MARGIN
        val high = values.max() + MARGIN
        val paint = canvas.createColorPaint(colors.highlight, LINE_WIDTH)
        var path = canvas.createPath()
        var open = false
        entries.forEachIndexed { index, entry ->
            val value = (entry.lineChartValue as? Known)?.value
            if (value == null) {
                if (open) canvas.drawPath(path, paint)
                path = canvas.createPath()
                open = false
                return@forEachIndexed
            }
            val y = baseline - usableHeight * (value - low) / (high - low)
            if (open) path.lineTo(columnCenter(index), y) else path.moveTo(columnCenter(index), y)
            open = true
            if (index == highlighted) fillRect(columnCenter(index) - DOT, y - DOT, columnCenter(index) + DOT, y + DOT, colors.highlightVariant)
        }
        if (open) canvas.drawPath(path, paint)
    }

    private companion object {
        const val MARGIN = 5f
        const val LINE_WIDTH = 2f
        const val DOT = 3f
    }
}

/**
 * Bars of [StackedBarEntry] parts stacked from the baseline: the first part in the deep-sleep colour, the second in
 * the light-sleep colour.
 */
class StackedBarChart(
    canvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    entries: List<StackedBarEntry>,
) : ColumnChart<StackedBarEntry>(canvas, colors, fonts, entries) {

    override fun drawColumns() {
        val scale = entries.maxOf { entry -> entry.data.sumOf { it.value } }.coerceAtLeast(1)
        val barWidth = columnWidth() * BAR_SHARE
        val partColors = listOf(colors.sleepChartDeep, colors.sleepChartLight)
        entries.forEachIndexed { index, entry ->
            var bottom = baseline
            entry.data.forEachIndexed { part, bar ->
                val top = bottom - usableHeight * bar.value / scale
                fillRect(columnCenter(index) - barWidth / 2, top, columnCenter(index) + barWidth / 2, bottom, partColors[part % partColors.size])
                bottom = top
            }
        }
    }

    private companion object {
        const val BAR_SHARE = 0.6f
    }
}

/**
 * A night as a band per sleep stage: each [BarEntry] is a stage (its value a sleep type: awake 0, light 1, deep 2) from
 * its timestamp to the next one's, drawn at its depth across the night, with the [bedtime] the night's window began
 * at written under its start.
 */
class SleepStageChart(
    canvas: Kanvas,
    colors: ChartColors,
    fonts: ChartFonts,
    entries: List<BarEntry>,
    private val bedtime: Bedtime,
) : ColumnChart<BarEntry>(canvas, colors, fonts, entries) {
    private val bedtimePaint: CanvasPaint = canvas.createTextPaint(fonts.caption, colors.labels)

    override fun drawColumns() {
        canvas.drawText("%02d:%02d".format(bedtime.hour, bedtime.minute), 0f, baseline + LABEL_HEIGHT / 2, START, bedtimePaint)
        if (entries.size < 2) return
        val start = entries.first().timestamp
        val span = (entries.last().timestamp - start).coerceAtLeast(1).toFloat()
        val bandHeight = usableHeight / STAGES
        val stageColors = listOf(colors.sleepChartAwake, colors.sleepChartLight, colors.sleepChartDeep)
        entries.zipWithNext { stage, next ->
            val left = width * (stage.timestamp - start) / span
            val right = width * (next.timestamp - start) / span
            val band = stage.value.coerceIn(0, STAGES - 1)
            fillRect(left, top + bandHeight * band, right, top + bandHeight * (band + 1), stageColors[band])
        }
    }

    private companion object {
        const val STAGES = 3
        val START = Kanvas.Anchor(Kanvas.Anchor.Position.START, Kanvas.Anchor.Position.MID)
    }
}

fun createStepsTodayChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<BarEntry>, useCornerRadius: Boolean): Chart =
    BarChart(kanvas, colors, fonts, entries, goal = null, useCornerRadius = useCornerRadius)

/** The steps of the last seven days against the daily [stepsGoal]. */
fun createStepsLastSevenDaysChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<BarEntry>, stepsGoal: Int, useCornerRadius: Boolean): Chart =
    BarChart(kanvas, colors, fonts, entries, goal = stepsGoal, useCornerRadius = useCornerRadius)

fun createCaloriesTodayChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<BarEntry>, useCornerRadius: Boolean): Chart =
    BarChart(kanvas, colors, fonts, entries, goal = null, useCornerRadius = useCornerRadius)

fun createCaloriesLastSevenDaysChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<BarEntry>, useCornerRadius: Boolean): Chart =
    BarChart(kanvas, colors, fonts, entries, goal = null, useCornerRadius = useCornerRadius)

fun createHeartRateTodayChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<PointEntry>): Chart =
    LineChart(kanvas, colors, fonts, entries)

fun createHeartRateLastSevenDaysChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<AvgMaxMinEntry>): Chart =
    RangeChart(kanvas, colors, fonts, entries)

fun createRestingHeartRateDetailChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<PointEntry>): Chart =
    LineChart(kanvas, colors, fonts, entries)

fun createSleepLastSevenDaysChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<StackedBarEntry>): Chart =
    StackedBarChart(kanvas, colors, fonts, entries)

/** Last night's stages; the night's window starts at [bedtime]. */
fun createSleepTodayChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, data: List<BarEntry>, bedtime: Bedtime): Chart =
    SleepStageChart(kanvas, colors, fonts, data, bedtime)
