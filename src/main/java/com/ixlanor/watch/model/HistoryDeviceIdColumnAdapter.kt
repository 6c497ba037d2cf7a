/*
 * Maps HistoryDeviceId to and from a text column: decoding wraps the stored string unchanged,
 * while encoding sends ids without the version prefix through the supplied converter.
 */
package com.ixlanor.watch.model

import app.cash.sqldelight.ColumnAdapter

class HistoryDeviceIdColumnAdapter(val getHistoryDeviceId: (id: String) -> HistoryDeviceId) : ColumnAdapter<HistoryDeviceId, String> {
    override fun decode(databaseValue: String): HistoryDeviceId = HistoryDeviceId(databaseValue)
    override fun encode(value: HistoryDeviceId): String {
        // For example, "A-123" is stored as-is, while "123" is stored as
        // getHistoryDeviceId("123").id.
        if (!value.id.startsWith("${HistoryDeviceId.VERSION}-")) {
            return getHistoryDeviceId(value.id).id
        }

        return value.id
    }
}
