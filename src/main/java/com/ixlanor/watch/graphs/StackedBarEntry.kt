/*
 * Describes one stacked bar as a serializable chart entry: its segment entries share one x-axis
 * label, with an empty marker label and no selection by default.
 */
package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

@Serializable
data class StackedBarEntry(
    val data: List<BarEntry>,
    override val xAxisLabel: String,
    override val markerLabel: String = "",
    override val isSelected: Boolean = false,
) : ChartEntry
