package com.ixlanor.watch.fitness

/**
 * Pairs a Long timestamp with a nullable average steps Double.
 */
data class GetAvgStepsPerMonth(
    val timestamp: kotlin.Long,
    val avg_steps: kotlin.Double?,
)
