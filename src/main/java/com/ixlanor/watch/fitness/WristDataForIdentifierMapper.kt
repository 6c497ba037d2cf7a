package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Produces the same DBWrist as WristDataMapper for the same three arguments.
 */
internal object WristDataForIdentifierMapper : Function3<HistoryDeviceId, Long, Int, DBWrist> {
    override fun invoke(p1: HistoryDeviceId, p2: Long, p3: Int): DBWrist = DBWrist(p1, p2, p3)
}
