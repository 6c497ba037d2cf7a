package com.ixlanor.watch.fitness

/**
 * One local day: timestamp is the day's first stand record, stands the day's sum.
 */
data class GetStandPerDay(
    val timestamp: kotlin.Long,
    val stands: kotlin.Long?,
)
