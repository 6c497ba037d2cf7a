package com.ixlanor.secondo.screens.details

/**
 * A screen that plays its own way out before navigation closes it.
 */
interface Dismissible {
    /** Plays the way out and tells [listener] when it is over. */
    fun dismiss(listener: OnDismissedListener)
}

fun interface OnDismissedListener {
    fun onDismissed()
}
