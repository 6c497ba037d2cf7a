package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

/**
 * One bar: its [value], x-axis [label], [timestamp] (epoch millis), marker [titleText], and
 * whether it is the active one.
 */
@Serializable
data class BarEntry(
    val value: Int,
    val label: String = "",
    val timestamp: Long = 0,
    val titleText: String = "",
    val isActive: Boolean = false,
) : ChartEntry {
    override val xAxisLabel: String get() = label
    override val markerLabel: String get() = titleText
    override val isSelected: Boolean get() = isActive
}
