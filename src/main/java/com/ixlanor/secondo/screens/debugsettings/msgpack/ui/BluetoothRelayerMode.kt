package com.ixlanor.secondo.screens.debugsettings.msgpack.ui

/**
 * How a packet goes to the watch: a read is the array [command, arguments…], a write the map {command: [arguments…]}.
 */
enum class BluetoothRelayerMode {
    READ,
    WRITE,
}
