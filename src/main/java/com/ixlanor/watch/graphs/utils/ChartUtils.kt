package com.ixlanor.watch.graphs.utils

/** [value] as a whole percentage of [max]; 0 when [max] is 0. */
fun calculatePercentage(value: Int, max: Int): Int = if (max == 0) 0 else value * 100 / max

/** Degrees to radians. */
fun Float.toRadian(): Double = Math.toRadians(toDouble())

/** Which activity colour a progress bar takes. */
enum class BarColorType {
    WALK,
    EXERCISE,
}
