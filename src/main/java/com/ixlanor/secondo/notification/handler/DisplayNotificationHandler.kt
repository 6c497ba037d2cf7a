package com.ixlanor.secondo.notification.handler

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.secondo.app.NotificationTextExtractor
import com.ixlanor.secondo.notification.receiver.NotificationUtil
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.device.Alert
import com.ixlanor.watch.device.ResponseSender
import com.ixlanor.watch.mainDispatcher
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * Shows the phone's notifications on a watch with a display, through the notification center, which
 * lets through those that the user's filters allow. It keeps the notifications that are on the
 * phone, so that the watch gets them again when it reconnects, and sends a quick reply typed on the
 * watch through the notification's reply action.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class DisplayNotificationHandler(val notificationReceiver: NotificationListenerService) : NotificationHandler {

    val logtag = "DisplayNotificationHandler"

    private val notifications = ConcurrentHashMap<String, PhoneNotificationWrapper>()
    private val scope = CoroutineScope(SupervisorJob() + mainDispatcher())

    override fun onListenerServiceReady() {
        // Made now, so that the user's filters are read before the first notification comes.
        ProviderFactory.notificationCenter
        val watchManager = ProviderFactory.watch.watchManager
        scope.launch {
            watchManager.currentWatchFlow.collectLatest { collectResendJobWatchStates(it, this@DisplayNotificationHandler) }
        }
        scope.launch {
            watchManager.currentWatchFlow.flatMapLatest { it.incoming }.filter { it.name == QUICK_REPLY }
                .collect { onQuickReply(it.payload) }
        }
    }

    override fun canHandle(packageName: String, channelName: String): Boolean =
        packageName != notificationReceiver.packageName && ProviderFactory.watch.hasDisplay

    override fun handle(sbn: StatusBarNotification, postTime: Long) {
        val reply = NotificationUtil.findReplyAction(sbn.notification)?.let { (action, input) ->
            NotificationReplyResponseSender(this, action, input)
        }
        notifications[sbn.key] = PhoneNotificationWrapper(sbn, reply)
        show(sbn, postTime)
    }

    override fun handleRemoval(sbn: StatusBarNotification) {
        notifications.remove(sbn.key) ?: return
        ProviderFactory.notificationCenter.removeNotification(sbn.key)
    }

    override fun destroy() {
        scope.cancel()
    }

    /** The watch is ready again: it gets the notifications still on the phone, oldest first. */
    fun resendNotifications() {
        notifications.values.sortedWith(PhoneNotificationPostTimeComparator()).forEach {
            show(it.phoneNotification, it.phoneNotification.postTime)
        }
    }

    /** A quick reply could not be sent: the watch shows that it failed. */
    fun notifyFailedToSendMessage() {
        scope.launch { (ProviderFactory.watch.watch as? DisplayWatch)?.alert(Alert.Failed.id) }
    }

    // The newest message that is not the user's own, with the notification's texts for the filters.
    private fun show(sbn: StatusBarNotification, postTime: Long) {
        val data = NotificationTextExtractor.getNotificationData(sbn).lastOrNull { !it.selfCreated } ?: return
        send(sbn.packageName, sbn.key, data.text.orEmpty(), data.title.orEmpty(), postTime, NotificationTextExtractor.getTexts(sbn))
    }

    // The watch sends [notification id, text].
    private fun onQuickReply(payload: MsgPack) {
        val (id, text) = payload.asList()
        val key = ProviderFactory.notificationCenter.keyOf(id.asInt())
        val sender = key?.let { notifications[it]?.responseSender }
        if (sender == null) {
            warn(logtag) { "No reply action for notification ${id.asInt()}" }
            notifyFailedToSendMessage()
            return
        }
        verbose(logtag) { "Quick reply to $key" }
        sender.sendResponse(text.asString())
    }

    /** A notification on the phone, with where a reply to it goes (null when it takes none). */
    class PhoneNotificationWrapper(val phoneNotification: StatusBarNotification, val responseSender: ResponseSender?)

    private companion object {
        /** The command by which the watch sends a quick reply. */
        const val QUICK_REPLY = "notif_reply"
    }
}
