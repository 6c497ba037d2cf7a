// Stand-in for Firebase Messaging, which is not served here. It hands out this app instance's push token, made on
// first request and kept for the process, in place of the token the messaging service would issue.
package com.ixlanor.stubs.firebase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.Base64

/** The push token of this app instance, as the service's `token` task delivers it. */
class StandInMessaging {

    private var current: String? = null

    /** A task that completes with the token; the first request makes one. */
    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) { current ?: newToken().also { current = it } })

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
