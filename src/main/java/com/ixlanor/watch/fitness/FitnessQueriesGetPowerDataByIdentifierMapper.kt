/*
 * Turns a device id, timestamp and Int value into a DBPower, argument for argument, with no checks
 * or conversions.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetPowerDataByIdentifierMapper : Function3<HistoryDeviceId, Long, Int, DBPower> {
    override fun invoke(
      hdid_: HistoryDeviceId,
      timestamp: Long,
      value: Int,
    ): DBPower = DBPower(
      hdid_,
      timestamp,
      value
    )
}
