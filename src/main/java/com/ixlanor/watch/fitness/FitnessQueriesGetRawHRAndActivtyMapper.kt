/*
 * Builds a GetRawHRAndActivty from a device id, timestamp and two nullable Ints, keeping a null
 * heartRate or activity as null.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetRawHRAndActivtyMapper : Function4<HistoryDeviceId, Long, Int?, Int?, GetRawHRAndActivty> {
    override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      heartRate: Int?,
      activity: Int?,
    ): GetRawHRAndActivty = GetRawHRAndActivty(
      hdid,
      timestamp,
      heartRate,
      activity
    )
}
