package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object StressDataMapper : Function3<HistoryDeviceId, Long, Int, DBStress> {
    /**
     * Builds a DBStress from the three values in the order received.
     */
    override fun invoke(p1: HistoryDeviceId, p2: Long, p3: Int): DBStress = DBStress(p1, p2, p3)
}
