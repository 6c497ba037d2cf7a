package com.ixlanor.secondo.screens

import android.view.View
import kotlinx.coroutines.delay

private const val DELAYED_CLICK_MS = 1000L

// Forwards the click to the listener after a fixed delay.
internal suspend fun delayedClick(filteredListener: View.OnClickListener, view: View) {
    // If the calling coroutine is cancelled during the delay, the click is dropped.
    delay(DELAYED_CLICK_MS)
    filteredListener.onClick(view)
}
