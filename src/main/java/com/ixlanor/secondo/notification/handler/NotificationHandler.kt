/*
 * Defines handlers for posted status bar notifications: canHandle filters by package and channel
 * name before handle runs, while the other lifecycle hooks default to doing nothing.
 */
package com.ixlanor.secondo.notification.handler

import android.service.notification.StatusBarNotification

import com.ixlanor.secondo.provider.ProviderFactory

interface NotificationHandler {
    fun onListenerServiceReady() {}
    fun canHandle(packageName: String, channelName: String): Boolean
    fun handle(sbn: StatusBarNotification, postTime: Long)
    fun handleRemoval(sbn: StatusBarNotification) {}
    fun destroy() {}

    /**
     * Forwards the extracted content unchanged to the shared notification center.
     */
    fun send(packageName: String, key: String, text: CharSequence, title: String, postTime: Long, extras: ArrayList<String>) {
        ProviderFactory.notificationCenter.handleNotification(packageName, key, text, title, postTime, extras)
    }
}
