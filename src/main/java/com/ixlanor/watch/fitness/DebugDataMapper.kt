/*
 * Wraps a debug row's device id, timestamp, integer code and string value into a DBDebug, keeping
 * the argument order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function4

internal object DebugDataMapper : Function4<HistoryDeviceId, Long, Int, String, DBDebug> {
    override fun invoke(hdid: HistoryDeviceId, timestamp: Long, data: Int, value_: String): DBDebug {
        return DBDebug(
            hdid,
            timestamp,
            data,
            value_
        )
    }
}
