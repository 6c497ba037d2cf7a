/*
 * Builds a DBWrist from a HistoryDeviceId, a timestamp and a value, passed positionally in that
 * order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object WristDataMapper : Function3<HistoryDeviceId, Long, Int, DBWrist> {
    override fun invoke(hdid: HistoryDeviceId, timestamp: Long, value_: Int): DBWrist = DBWrist(hdid, timestamp, value_)
}
