/*
 * An Entry holding only a device id and a timestamp, with no other data.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

data class EndOfFileEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long
) : Entry()
