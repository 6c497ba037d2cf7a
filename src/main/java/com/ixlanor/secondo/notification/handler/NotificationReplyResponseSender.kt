/*
 * Sends a reply typed on the watch back to the phone app by putting it in the notification
 * action's remote input and firing the action's pending intent. A quick-reply analytics event is
 * recorded only after the send succeeds. If the intent was cancelled, the handler logs a warning
 * and reports the failure instead.
 */
package com.ixlanor.secondo.notification.handler

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle

import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.device.ResponseSender

class NotificationReplyResponseSender(
    private val handler: DisplayNotificationHandler,
    private val action: Notification.Action,
    private val input: RemoteInput,
): ResponseSender {
    override fun sendResponse(msg: String) {
        verbose(handler.logtag) { "Sending the reply intent" }
        val bundle = Bundle().apply {
            putString(input.resultKey, msg)
        }

        val intent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Results are added against the action's full remote input array, but only the entry keyed
        // by this input's result key holds the message.
        RemoteInput.addResultsToIntent(action.remoteInputs, intent, bundle)
        try {
            action.actionIntent.send(handler.notificationReceiver.applicationContext, 0, intent)
            ProviderFactory.appAnalytics.notificationQuickReplySent()
        } catch (e: PendingIntent.CanceledException) {
            warn(handler.logtag) { "Failed to send reply action intent" }
            handler.notifyFailedToSendMessage()
        }
    }
}
