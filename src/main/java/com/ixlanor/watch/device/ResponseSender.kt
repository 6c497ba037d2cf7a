package com.ixlanor.watch.device

/**
 * Sends an answer chosen on the watch to where it belongs on the phone, such as a quick reply to the
 * app that posted a message.
 */
public interface ResponseSender {
    public fun sendResponse(msg: String)
}
