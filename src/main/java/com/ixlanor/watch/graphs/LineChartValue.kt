package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

/**
 * The value of one line-chart point: [Known], or [None] where there is no data.
 */
@Serializable
public sealed class LineChartValue

@Serializable
public data class Known(val value: Int) : LineChartValue()
