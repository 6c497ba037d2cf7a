/*
 * Immutable value pairing a non-null Long interval_index with a resting heart-rate average that
 * may be null.
 */
package com.ixlanor.watch.fitness

@Suppress("PropertyName")
data class GetRestingHeartrateIntervaled(
    val interval_index: Long,
    val avgRestingHeartRateValue: Double?,
)
