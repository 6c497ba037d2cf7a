package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

/**
 * One range bar: the lowest and highest value of a stretch, with its mean marked; [isValid] is false for a stretch
 * without values.
 */
@Serializable
data class AvgMaxMinEntry(
    val avg: Int,
    val max: Int,
    val min: Int,
    val isValid: Boolean,
    override val xAxisLabel: String,
    override val markerLabel: String = "",
    override val isSelected: Boolean = false,
) : ChartEntry
