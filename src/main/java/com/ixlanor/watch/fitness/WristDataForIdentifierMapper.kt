/*
 * Builds a DBWrist from a HistoryDeviceId, a timestamp and a value, exactly as WristDataMapper's
 * invoke does.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object WristDataForIdentifierMapper : Function3<HistoryDeviceId, Long, Int, DBWrist> {
    override fun invoke(hdid: HistoryDeviceId, timestamp: Long, value_: Int): DBWrist = DBWrist(hdid, timestamp, value_)
}
