package com.ixlanor.watch.workout

/**
 * One figure of a workout: what it measures and its value as shown, with its unit.
 */
data class MetricItem(val type: MetricType, val value: String)
