/*
 * Supplies chart colours for a dark background. The greys and translucent whites are fixed at
 * construction, while the highlight, walk, stand and exercise colours, and those derived from
 * highlight, call the given lambdas on every read.
 */
package com.ixlanor.watch.theme

import com.ixlanor.watch.image.Kolor
import com.ixlanor.watch.image.darkenColorByPercentage
import com.ixlanor.watch.image.lightenColorByPercentage

/**
 * Chart colours on a dark background. The highlight and activity colours are asked for on each
 * read, so they follow the app's current colours.
 */
class DarkThemeChartColors(
    highlight: () -> Kolor,
    walk: () -> Kolor,
    stand: () -> Kolor,
    exercise: () -> Kolor,
) : ChartColors {
    /**
     * Kept in fields because property getters cannot reach constructor parameters, and the
     * parameters share their names with the overridden properties.
     */
    private val highlightColor = highlight
    private val walkColor = walk
    private val standColor = stand
    private val exerciseColor = exercise

    /**
     * Literals with alpha 0xFF exceed Int.MAX_VALUE and are Long, hence toInt(); lower-alpha ones
     * such as 0x03FFFFFF already fit an Int.
     */
    override val labels = 0xFF8C8C8C.toInt()
    override val gridLines = 0xFF333333.toInt()
    override val avgLine = 0xFF666666.toInt()
    override val importantText = 0xFFFFFFFF.toInt()
    override val background = 0xFF1A1A1A.toInt()
    override val highlight: Int get() = highlightColor().argb
    override val highlightVariant = 0xFF666666.toInt()
    override val normal = 0xFF4D4D4D.toInt()
    override val normalVariant = normal.lightenColorByPercentage(10)
    override val sleepChartAwake: Int get() = highlight
    /**
     * Darkened from the current highlight on each read: light by 10 percent and deep by 25
     * percent.
     */
    override val sleepChartLight: Int get() = sleepChartAwake.darkenColorByPercentage(10)
    override val sleepChartDeep: Int get() = sleepChartAwake.darkenColorByPercentage(25)
    override val sleepChartLightBackground = 0x03FFFFFF
    override val sleepChartDeepBackground = 0x06FFFFFF
    override val Vo2MaxChartSuperior = 0x40FFFFFF
    override val Vo2MaxChartExcellent = 0x33FFFFFF
    override val Vo2MaxChartGood = 0x26FFFFFF
    override val Vo2MaxChartFair = 0x1AFFFFFF
    override val Vo2MaxChartPoor = 0x0DFFFFFF
    override val walk: Int get() = walkColor().argb
    override val stand: Int get() = standColor().argb
    override val exercise: Int get() = exerciseColor().argb
    override val outerArc = 0xFFFFFFFF.toInt()
    override val innerArc = 0x1AFFFFFF
    override val progressArc: Int get() = highlight
    override val markerViewBackground = 0xFF333333.toInt()
}
