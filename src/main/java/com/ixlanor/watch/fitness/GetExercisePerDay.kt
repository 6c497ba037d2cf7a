package com.ixlanor.watch.fitness

/**
 * Pairs a Long timestamp with nullable exercise minutes held as a Long.
 */
data class GetExercisePerDay(
    val timestamp: kotlin.Long,
    val exercise_minutes: kotlin.Long?,
)
