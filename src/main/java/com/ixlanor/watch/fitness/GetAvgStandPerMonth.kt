package com.ixlanor.watch.fitness

/**
 * Pairs a Long timestamp with a nullable average stands Double.
 */
data class GetAvgStandPerMonth(
    val timestamp: kotlin.Long,
    val avg_stands: kotlin.Double?,
)
