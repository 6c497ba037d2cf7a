package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object WristDataMapper : Function3<HistoryDeviceId, Long, Int, DBWrist> {
    /**
     * Builds a DBWrist from the three values, keeping their argument order.
     */
    override fun invoke(p1: HistoryDeviceId, p2: Long, p3: Int): DBWrist = DBWrist(p1, p2, p3)
}
