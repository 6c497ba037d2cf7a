/*
 * Immutable value pairing a non-null Long interval_index with an average that may be null.
 */
package com.ixlanor.watch.fitness

@Suppress("PropertyName")
data class GetProcessedFitnessIndexIntervaled(
    val interval_index: Long,
    val avg_fitness_index: Double?,
)
