/*
 * Immutable value pairing a HistoryDeviceId with a non-null Long start_timestamp; equality
 * compares both.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

@Suppress("PropertyName")
data class GetMissingProcessedFitnessIndexes(
    val hdid: HistoryDeviceId,
    val start_timestamp: Long,
)
