package com.ixlanor.secondo.app

import com.ixlanor.logger.warn
import com.ixlanor.watch.behaviour.RemoteMessageReceiver
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's entry for push data messages: the messaging service hands each to [onMessageReceived], which passes it to
 * the receiver of the service that the message's "service" names. The receivers are registered at start.
 */
object PushMessages {
    private const val SERVICE = "service"
    private val receivers = ConcurrentHashMap<String, RemoteMessageReceiver>()

    fun register(receiver: RemoteMessageReceiver) {
        receivers[receiver.getServiceName()] = receiver
    }

    fun onMessageReceived(data: Map<String, String>) {
        val receiver = data[SERVICE]?.let { receivers[it] } ?: return warn { "No receiver for the push message of service ${data[SERVICE]}" }
        receiver.onMessageReceived(data)
    }
}
