package com.ixlanor.bluetooth.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter

/** The phone's Bluetooth, as the app switches it. */
object ConnectionFactory {
    @Suppress("DEPRECATION")
    fun getConnection(): Connection = Connection(BluetoothAdapter.getDefaultAdapter())
}

/** The phone's Bluetooth adapter; a phone without one is never enabled. */
class Connection internal constructor(private val adapter: BluetoothAdapter?) {
    fun isEnabled(): Boolean = adapter?.isEnabled == true

    /** Switches Bluetooth on, which Android allows apps only before Android 13. */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun enable(): Boolean = adapter?.enable() == true
}
