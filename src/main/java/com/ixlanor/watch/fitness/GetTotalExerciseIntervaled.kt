package com.ixlanor.watch.fitness

/**
 * One slot of a period: its index from the period's start and the exercise minutes in it.
 */
@Suppress("PropertyName")
data class GetTotalExerciseIntervaled(
    val interval_index: Long,
    val total_active_minutes: Long?,
)
