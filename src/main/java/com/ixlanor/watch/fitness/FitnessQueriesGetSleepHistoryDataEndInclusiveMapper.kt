/*
 * Builds a DBSleepHistoryData from a device id, four Long times and two nullable fields.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSleepHistoryDataEndInclusiveMapper : Function7<HistoryDeviceId, Long, Long, Long, Long, Long?, Int?, DBSleepHistoryData> {
    /**
     * Null uploadedAt or sleepType pass through; the four Long times would compile in any order,
     * so keep DBSleepHistoryData's.
     */
    override fun invoke(
      hdid: HistoryDeviceId,
      startTime: Long,
      endTime: Long,
      updatedAt: Long,
      syncedAt: Long,
      uploadedAt: Long?,
      sleepType: Int?,
    ): DBSleepHistoryData = DBSleepHistoryData(
      hdid,
      startTime,
      endTime,
      updatedAt,
      syncedAt,
      uploadedAt,
      sleepType
    )
}
