/*
 * Builds a DBSleepData from a device id, Long timestamp and Int value; hdid_ fills the first slot.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSleepDataByIdentifierMapper : Function3<HistoryDeviceId, Long, Int, DBSleepData> {
    override fun invoke(
      hdid_: HistoryDeviceId,
      timestamp: Long,
      value: Int,
    ): DBSleepData = DBSleepData(
      hdid_,
      timestamp,
      value
    )
}
