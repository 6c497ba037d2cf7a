/*
 * Holds the least gap between bars for each named period, LAST_WEEK included.
 */
package com.ixlanor.watch.graphs

internal object MinSpacingBetweenBars {
    const val TODAY  = 2f
    const val WEEK   = 18f
    const val LAST_WEEK = 10f
    const val MONTH  = 6f
    const val YEAR   = 12f
}
