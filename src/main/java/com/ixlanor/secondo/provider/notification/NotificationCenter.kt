package com.ixlanor.secondo.provider.notification

import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.device.Vibration
import com.ixlanor.watch.device.WatchIO
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Where the phone's notifications meet the watch: one that the user's filters let through is shown
 * on the current watch under an id kept for its key, so that an update of it replaces it there.
 */
class NotificationCenter(
    private val notificationProvider: NotificationProvider,
    private val watchProvider: WatchProvider,
    private val scope: CoroutineScope,
) {
    private val tag = "NotificationCenter"
    private val ids = ConcurrentHashMap<String, Int>()
    private val nextId = AtomicInteger(1)

    // Writes go out one at a time, in the order the notifications came.
    private val writes = Mutex()

    /**
     * The notification [key] of [packageName], with [extras] its texts as NotificationTextExtractor
     * gives them, which the contact filters read.
     */
    fun handleNotification(packageName: String, key: String, text: CharSequence, title: String, postTime: Long, extras: ArrayList<String>) {
        if (!notificationProvider.isImportant(packageName, extras)) {
            verbose(tag) { "Filtered out a notification of $packageName" }
            return
        }
        val id = ids.getOrPut(key) { nextId.getAndIncrement() }
        verbose(tag) { "Notification $id of $packageName, posted at $postTime" }
        write { it.writeNotification(id, title, text.toString(), null, Vibration.NONE, false, false, false, 0) }
    }

    /** The notification [key] is gone from the phone, and so from the watch. */
    fun removeNotification(key: String) {
        val id = ids.remove(key) ?: return
        write { it.writeRemoveNotification(intArrayOf(id)) }
    }

    /** The key of the notification shown on the watch as [id]; null for none. */
    fun keyOf(id: Int): String? = ids.entries.firstOrNull { it.value == id }?.key

    private fun write(block: suspend (WatchIO) -> Unit) {
        scope.launch {
            writes.withLock {
                try {
                    watchProvider.io?.let { block(it) }
                } catch (e: Exception) {
                    warn(tag, throwable = e) { "Couldn't write to the watch" }
                }
            }
        }
    }
}
