/*
 * Builds a DBStress from a HistoryDeviceId, a timestamp and a value, passed positionally in that
 * order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object StressDataMapper : Function3<HistoryDeviceId, Long, Int, DBStress> {
    override fun invoke(hdid: HistoryDeviceId, timestamp: Long, value_: Int): DBStress = DBStress(hdid, timestamp, value_)
}
