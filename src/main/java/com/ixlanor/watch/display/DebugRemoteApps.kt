package com.ixlanor.watch.display

import kotlin.math.pow
import kotlin.math.sqrt

// Leftmost x on the round screen for a text line at y; lines in the lower half are measured at their bottom edge
fun leftmostForY(y: Int, textLineHeight: Int = 14): Int {
    val radius = 195
    val textY = y + if (y < textLineHeight / 2 + radius) 0 else textLineHeight
    // Example: y = 195 keeps textY at 195 and gives 0; y = 0 gives 195.
    return (radius - sqrt(radius.toDouble().pow(2.0) - (textY - radius.toDouble()).pow(2.0))).toInt()
}
