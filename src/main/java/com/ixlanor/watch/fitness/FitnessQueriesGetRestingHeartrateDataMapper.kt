/*
 * Builds a DBRestingHeartrateData from a device id, Long timestamp and non-null Int heart rate,
 * passing them through in order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetRestingHeartrateDataMapper : Function3<HistoryDeviceId, Long, Int, DBRestingHeartrateData> {
    override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      heartRate: Int,
    ): DBRestingHeartrateData = DBRestingHeartrateData(
      hdid,
      timestamp,
      heartRate
    )
}
