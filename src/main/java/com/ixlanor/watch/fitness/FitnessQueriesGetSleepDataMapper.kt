/*
 * Maps a device id, timestamp and Int value into a DBSleepData in the same order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSleepDataMapper : Function3<HistoryDeviceId, Long, Int, DBSleepData> {
    override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      value: Int,
    ): DBSleepData = DBSleepData(
      hdid,
      timestamp,
      value
    )
}
