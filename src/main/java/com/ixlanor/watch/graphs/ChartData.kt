package com.ixlanor.watch.graphs

/**
 * The entries of one chart, whether there is data before them, and whether none holds a value.
 */
data class ChartData<T : ChartEntry>(
    val entries: List<T>,
    val hasEarlierData: Boolean,
    val isDataEmpty: Boolean,
)
