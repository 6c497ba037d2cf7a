/*
 * Packs one diagnostics key/value pair, tagged with its device id and timestamp, into a
 * DBDiagnostics; all four arguments are non-null.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function4

internal object DiagnosticsDataMapper : Function4<HistoryDeviceId, Long, String, String, DBDiagnostics> {
    override fun invoke(hdid: HistoryDeviceId, timestamp: Long, key: String, value_: String): DBDiagnostics {
        return DBDiagnostics(
            hdid,
            timestamp,
            key,
            value_
        )
    }
}
