/*
 * Builds a DBStand from a HistoryDeviceId, a timestamp and a value, passed positionally in that
 * order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object StandDataMapper : Function3<HistoryDeviceId, Long, Int, DBStand> {
    override fun invoke(hdid: HistoryDeviceId, timestamp: Long, value_: Int): DBStand = DBStand(hdid, timestamp, value_)
}
