package com.ixlanor.watch.theme

import com.ixlanor.watch.display.CanvasPaint
import com.ixlanor.watch.display.Kanvas

/**
 * The paints that charts on [canvas] write their text with, in [fonts] and [colors]: [important] for the value a
 * chart is about.
 */
class ChartPaints(fonts: ChartFonts, colors: ChartColors, canvas: Kanvas) {
    val important: CanvasPaint = canvas.createTextPaint(fonts.H1, colors.importantText)
}
