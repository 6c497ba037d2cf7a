/*
 * Queues runnables onto the main thread, now or after a delay, through one lazily created shared
 * Handler.
 */
package com.ixlanor.secondo.utils

import android.os.Handler
import android.os.Looper

object RunOnUIThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}
