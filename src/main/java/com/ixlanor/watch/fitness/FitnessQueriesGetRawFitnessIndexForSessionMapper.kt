/*
 * Builds a DBFitnessIndex from a device id, Long timestamp and Float index; the hdid_ parameter
 * fills the first slot.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetRawFitnessIndexForSessionMapper : Function3<HistoryDeviceId, Long, Float, DBFitnessIndex> {
    override fun invoke(
      hdid_: HistoryDeviceId,
      timestamp: Long,
      index: Float,
    ): DBFitnessIndex = DBFitnessIndex(
      hdid_,
      timestamp,
      index
    )
}
