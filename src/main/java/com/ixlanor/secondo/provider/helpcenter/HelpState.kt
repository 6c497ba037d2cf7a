package com.ixlanor.secondo.provider.helpcenter

/**
 * Where the watch's connection and the reconnect guide stand: the connection states, then the guide's steps
 * (switch Bluetooth off and on, then the FAQ).
 */
enum class HelpState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    START_GUIDE,
    BT_TOGGLE_INSTRUCTIONS,
    BT_TOGGLE_WORKED,
    FAQ_INSTRUCTIONS,
    FAQ,
}
