/*
 * Tells the phone WebSocket client to connect; a port that is not a number throws
 * NumberFormatException.
 */
package com.ixlanor.secondo.screens

internal suspend fun MainActivity.connectPhoneWebSocket(ip: String, port: String) {
    watchProvider.watchManager
        .phoneWebSocketClient
        .connect(ip, port.toInt())
}
