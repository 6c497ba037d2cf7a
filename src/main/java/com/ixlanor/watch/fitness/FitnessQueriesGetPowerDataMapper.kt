/*
 * Maps a row's device id, timestamp and Int value straight into a DBPower, keeping the argument
 * order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetPowerDataMapper : Function3<HistoryDeviceId, Long, Int, DBPower> {
    override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      value: Int,
    ): DBPower = DBPower(
      hdid,
      timestamp,
      value
    )
}
