package com.ixlanor.secondo.notification.receiver

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.ixlanor.logger.debug
import com.ixlanor.secondo.notification.handler.DisplayNotificationHandler
import com.ixlanor.secondo.notification.handler.NotificationHandler

/**
 * The phone's notification listener (granted notification access by the user): each notification
 * posted or removed on the phone goes to the handlers that can handle it.
 */
class NotificationReceiver : NotificationListenerService() {

    private lateinit var handlers: List<NotificationHandler>

    override fun onCreate() {
        super.onCreate()
        handlers = listOf(DisplayNotificationHandler(this))
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        debug { "Listener connected" }
        handlers.forEach { it.onListenerServiceReady() }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val channel = sbn.notification.channelId.orEmpty()
        handlers.filter { it.canHandle(sbn.packageName, channel) }.forEach { it.handle(sbn, sbn.postTime) }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        handlers.forEach { it.handleRemoval(sbn) }
    }

    override fun onDestroy() {
        handlers.forEach { it.destroy() }
        super.onDestroy()
    }
}
