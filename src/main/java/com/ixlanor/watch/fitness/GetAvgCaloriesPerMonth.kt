package com.ixlanor.watch.fitness

/**
 * Pairs a Long timestamp with a nullable average calories Double.
 */
data class GetAvgCaloriesPerMonth(
    val timestamp: kotlin.Long,
    val avg_calories: kotlin.Double?,
)
