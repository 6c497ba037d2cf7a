/*
 * Maps a device id, four Long times and nullable uploadedAt and sleepType into a
 * DBSleepHistoryData.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSleepHistoryDataMapper : Function7<HistoryDeviceId, Long, Long, Long, Long, Long?, Int?, DBSleepHistoryData> {
    /**
     * startTime through syncedAt are all Long, so only this order keeps each time in its own
     * field.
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
