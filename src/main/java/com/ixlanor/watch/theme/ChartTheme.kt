package com.ixlanor.watch.theme

/**
 * How the app's charts look: colours, fonts, and whether bars have rounded corners.
 */
data class ChartTheme(
    val chartColors: ChartColors,
    val chartFonts: ChartFonts,
    val useCornerRadiusInChart: Boolean,
)
