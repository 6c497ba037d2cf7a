/*
 * Builds a DBSessionData from one row's device id, timestamp, Int type, nullable value, nullable
 * validity flag and updatedAt.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSessionDataMapper : Function6<HistoryDeviceId, Long, Int, Int?, Boolean?, Long, DBSessionData> {
    /**
     * A null value or isValid is passed on as null, not replaced by a default.
     */
    override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      type: Int,
      value: Int?,
      isValid: Boolean?,
      updatedAt: Long,
    ): DBSessionData = DBSessionData(
      hdid,
      timestamp,
      type,
      value,
      isValid,
      updatedAt
    )
}
