/*
 * Base type for the entry classes: each must supply a mutable device id and a Long timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

abstract class Entry {
    abstract var historyDeviceId: HistoryDeviceId
    abstract var timestamp: Long
}
