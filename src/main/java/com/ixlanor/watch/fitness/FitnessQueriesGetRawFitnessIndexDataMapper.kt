/*
 * Builds a DBFitnessIndex from a device id, Long timestamp and Float index, passing each value
 * through unchanged.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetRawFitnessIndexDataMapper : Function3<HistoryDeviceId, Long, Float, DBFitnessIndex> {
    override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      index: Float,
    ): DBFitnessIndex = DBFitnessIndex(
      hdid,
      timestamp,
      index
    )
}
