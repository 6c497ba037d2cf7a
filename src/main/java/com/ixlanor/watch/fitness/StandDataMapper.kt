package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object StandDataMapper : Function3<HistoryDeviceId, Long, Int, DBStand> {
    /**
     * Builds a DBStand from the three values in the order received.
     */
    override fun invoke(p1: HistoryDeviceId, p2: Long, p3: Int): DBStand = DBStand(p1, p2, p3)
}
