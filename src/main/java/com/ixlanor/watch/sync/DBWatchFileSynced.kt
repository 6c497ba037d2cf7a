/*
 * Row pairing a device address string with a Long file id.
 */
package com.ixlanor.watch.sync

data class DBWatchFileSynced(val device_address: String, val file_id: Long)
