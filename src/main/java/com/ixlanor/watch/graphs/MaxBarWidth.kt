/*
 * Holds one maximum bar width for each named period; TODAY and MONTH share 4.
 */
package com.ixlanor.watch.graphs

internal object MaxBarWidth {
    const val TODAY  = 4f
    const val WEEK   = 30f
    const val MONTH  = 4f
    const val YEAR   = 24f
}
