package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object SleepHistorySinceMapper : Function7<HistoryDeviceId, Long, Long, Long, Long, Long?, Int?, DBSleepHistoryData> {
    override fun invoke(
        p1: HistoryDeviceId,
        p2: Long,
        p3: Long,
        p4: Long,
        p5: Long,
        p6: Long?,
        p7: Int?,
    ): DBSleepHistoryData {
        // Arguments are positional, so p1 to p7 must keep the constructor's field order; nullable
        // p6 and p7 pass through unchanged.
        return DBSleepHistoryData(
            p1,
            p2,
            p3,
            p4,
            p5,
            p6,
            p7,
        )
    }
}
