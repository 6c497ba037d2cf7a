package com.ixlanor.watch.fitness

/**
 * One slot of a period: its index from the period's start and the stand hours in it.
 */
@Suppress("PropertyName")
data class GetTotalStandsIntervaled(
    val interval_index: Long,
    val total_stands: Long?,
)
