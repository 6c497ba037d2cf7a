package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object SleepHistorySinceMapper : Function7<HistoryDeviceId, Long, Long, Long, Long, Long?, Int?, DBSleepHistoryData> {
    override fun invoke(
        hdid: HistoryDeviceId,
        startTime: Long,
        endTime: Long,
        updatedAt: Long,
        syncedAt: Long,
        uploadedAt: Long?,
        sleepType: Int?,
    ): DBSleepHistoryData {
        // Arguments are positional, so they must keep the constructor's field order; nullable
        // uploadedAt and sleepType pass through unchanged.
        return DBSleepHistoryData(
            hdid,
            startTime,
            endTime,
            updatedAt,
            syncedAt,
            uploadedAt,
            sleepType,
        )
    }
}
