package com.ixlanor.secondo.screens.debugsettings.msgpack.model

import com.ixlanor.secondo.screens.debugsettings.msgpack.ui.BluetoothRelayerMode

/**
 * A packet for the watch as entered: the command by its name, whether it reads or writes, and its arguments.
 */
data class PacketState(
    val command: String,
    val mode: BluetoothRelayerMode,
    val arguments: List<ArgumentData>,
)
