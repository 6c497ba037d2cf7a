/*
 * Serializable chart point that pairs a Long x value with a line chart value, carrying the
 * ChartEntry labels and selection flag.
 */
package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

@Serializable
data class PointEntry(
    val xValue: Long,
    val lineChartValue: LineChartValue,
    override val xAxisLabel: String,
    override val markerLabel: String = "",
    override val isSelected: Boolean = false,
) : ChartEntry
