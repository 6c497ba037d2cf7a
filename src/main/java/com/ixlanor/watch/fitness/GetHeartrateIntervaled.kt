package com.ixlanor.watch.fitness

/**
 * Holds a non-null Long interval index with nullable max, min and average values.
 */
data class GetHeartrateIntervaled(
    val interval_index: kotlin.Long,
    val max: Int?,
    val min: Int?,
    val avg: kotlin.Double?,
)
