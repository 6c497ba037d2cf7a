/*
 * Describes one chart point: its marker text, x-axis label and selection state.
 */
package com.ixlanor.watch.graphs

interface ChartEntry {
    val markerLabel: String
    val xAxisLabel: String
    val isSelected: Boolean
}
