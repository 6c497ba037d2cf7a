package com.ixlanor.watch.theme

/**
 * How the app's charts look: colours, fonts, and whether bars have rounded corners.
 */
data class ChartTheme(
    val colors: ChartColors,
    val fonts: ChartFonts,
    val useCornerRadius: Boolean,
)
