/*
 * Corner radii for each time range: week and year use 8, the others 4.
 */
package com.ixlanor.watch.graphs

private object CornerRadius {
    const val TODAY = 4f

    const val WEEK = 8f

    const val MONTH = 4f

    const val YEAR = 8f
}
