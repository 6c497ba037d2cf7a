/*
 * Turns one sleep history row into a DBSleepHistoryData, passing each of its seven values on
 * unchanged.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSleepHistoryDataLatestMapper : Function7<HistoryDeviceId, Long, Long, Long, Long, Long?, Int?, DBSleepHistoryData> {
    /**
     * Four adjacent Long times compile in any order; keep them matching DBSleepHistoryData.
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
