/*
 * Supplies fixed packed colour integers for the ChartColors contract and derives several entries
 * from others, so the variant, sleep and activity colours follow highlight and normal.
 */
package com.ixlanor.watch.theme.kronaby

import com.ixlanor.watch.image.lightenColorByPercentage
import com.ixlanor.watch.image.darkenColorByPercentage
import com.ixlanor.watch.theme.ChartColors

class KronabyChartColors : ChartColors {
    /**
     * Literals beginning 0xFF exceed Int.MAX_VALUE, so Kotlin types them as Long and toInt() is
     * needed, while smaller literals such as 0x03FFFFFF are already Int.
     */
    override val labels = 0xFFB3B3B3.toInt()
    override val gridLines = 0xFFEBEBEB.toInt()
    override val avgLine = 0xFFBDBDBD.toInt()
    override val importantText = 0xFF333333.toInt()
    override val background = 0xFF848484.toInt()
    override val highlight = 0xFF282828.toInt()
    override val highlightVariant = 0xFFBDBDBD.toInt()
    override val normal = 0xFFBDBDBD.toInt()
    /**
     * Initializers run in declaration order, so normal and highlight must stay above the
     * properties derived from them, or those would read 0.
     */
    override val normalVariant = normal.lightenColorByPercentage(10)
    override val sleepChartAwake = highlight
    override val sleepChartLight = sleepChartAwake.darkenColorByPercentage(10)
    override val sleepChartDeep = sleepChartAwake.darkenColorByPercentage(25)
    override val sleepChartLightBackground = 0x03FFFFFF
    override val sleepChartDeepBackground = 0x06FFFFFF
    override val Vo2MaxChartSuperior = 0x40FFFFFF
    override val Vo2MaxChartExcellent = 0x33FFFFFF
    override val Vo2MaxChartGood = 0x26FFFFFF
    override val Vo2MaxChartFair = 0x1AFFFFFF
    override val Vo2MaxChartPoor = 0x0DFFFFFF
    override val walk = highlight
    override val stand = highlight
    override val exercise = highlight
    override val outerArc = 0xFF000000.toInt()
    override val innerArc = 0x1A000000
    override val progressArc = 0xFF000000.toInt()
    override val markerViewBackground = 0xFFC7C8BA.toInt()
}
