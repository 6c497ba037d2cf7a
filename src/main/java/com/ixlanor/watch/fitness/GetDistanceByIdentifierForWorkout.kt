package com.ixlanor.watch.fitness

/**
 * Carries one nullable Double total, also held in a field named SUM.
 */
data class GetDistanceByIdentifierForWorkout(
    val SUM: kotlin.Double?,
)
