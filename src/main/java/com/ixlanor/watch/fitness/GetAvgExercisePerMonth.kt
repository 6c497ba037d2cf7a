package com.ixlanor.watch.fitness

/**
 * Pairs a Long timestamp with a nullable average exercise minutes Double.
 */
data class GetAvgExercisePerMonth(
    val timestamp: kotlin.Long,
    val avg_exercise_minutes: kotlin.Double?,
)
