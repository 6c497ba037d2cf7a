/*
 * Builds a GetMissingProcessedFitnessIndexes from a HistoryDeviceId and a Long timestamp, passing
 * both through in the same order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetMissingProcessedFitnessIndexesMapper : Function2<HistoryDeviceId, Long, GetMissingProcessedFitnessIndexes> {
    override fun invoke(hdid: HistoryDeviceId, timestamp: Long): GetMissingProcessedFitnessIndexes = GetMissingProcessedFitnessIndexes(
      hdid,
      timestamp
    )
}
