package com.ixlanor.watch.fitness

/**
 * One local day: timestamp is the day's first record, steps the day's sum (null for no steps column
 * set that day).
 */
data class GetStepsPerDay(
    val timestamp: kotlin.Long,
    val steps: kotlin.Long?,
)
