// Stand-in for Firebase Messaging, which is not served here. It hands out this app instance's push token, made on
// first request and kept for the process, in place of the token the messaging service would issue, and delivers the
// data messages sent to that token to the app's entry for them, on a thread of its own as the service does.
package com.ixlanor.stubs.firebase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.Base64
import kotlin.concurrent.thread

/**
 * The push token of this app instance, as the service's `token` task delivers it,
 * and the data messages sent to it.
 */
class StandInMessaging {

    private var current: String? = null

    /** A task that completes with the token; the first request makes one. */
    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) { current ?: newToken().also { current = it } })

    /** The app's entry for data messages, which the app names at its start; null until it does. */
    var onMessageReceived: ((Map<String, String>) -> Unit)? = null

    /**
     * Sends the data message [data] to the app instance whose token is [token]; false, the message dropped, when no
     * instance of the app here has that token.
     */
    fun send(token: String, data: Map<String, String>): Boolean {
        val entry = synchronized(this) { onMessageReceived.takeIf { token == current } } ?: return false
        thread(isDaemon = true, name = "messaging") { entry(data) }
        return true
    }

    private fun newToken(): String {
        val bytes = ByteArray(TOKEN_BYTES).also { SecureRandom().nextBytes(it) }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    companion object {
        private const val TOKEN_BYTES = 105

        private var instance: StandInMessaging? = null

        /** The process-wide messaging. */
        @Synchronized
        fun getInstance(): StandInMessaging = instance ?: StandInMessaging().also { instance = it }
    }
}
