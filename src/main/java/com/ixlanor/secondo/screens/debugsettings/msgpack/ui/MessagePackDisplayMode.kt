package com.ixlanor.secondo.screens.debugsettings.msgpack.ui

/**
 * How a packet's preview shows it: as a tree of its values or as a hex dump of its bytes.
 */
enum class MessagePackDisplayMode {
    TREE,
    HEX,
}
