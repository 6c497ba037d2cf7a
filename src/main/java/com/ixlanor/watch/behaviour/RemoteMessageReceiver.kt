package com.ixlanor.watch.behaviour

/**
 * Takes the push data messages of one service: the app passes it each message whose "service" is [getServiceName].
 */
public interface RemoteMessageReceiver {
    public fun getServiceName(): String

    public fun onMessageReceived(data: Map<String, String>)
}
