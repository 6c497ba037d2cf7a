package com.ixlanor.secondo.screens

import android.os.SystemClock

/**
 * Lets a click through only when none went through in the last [intervalMs], so a double tap does its work once.
 */
class ClickThrottle(private val intervalMs: Long = 500) {
    private var last = 0L

    fun handle(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < intervalMs) return
        last = now
        action()
    }
}
