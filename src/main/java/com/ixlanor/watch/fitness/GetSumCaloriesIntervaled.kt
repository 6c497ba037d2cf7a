package com.ixlanor.watch.fitness

/**
 * One slot of a period: its index from the period's start and the energy spent in it (null for no
 * energy column set in the slot).
 */
@Suppress("PropertyName")
data class GetSumCaloriesIntervaled(
    val interval_index: Long,
    val calories: Long?,
)
