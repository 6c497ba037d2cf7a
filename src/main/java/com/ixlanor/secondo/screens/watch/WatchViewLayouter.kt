package com.ixlanor.secondo.screens.watch

/**
 * How a screen lays out the picture of the watch that the app shows with it.
 */
interface WatchViewLayouter {
    /** 1 when the screen hides the watch picture, 0 when it shows it. */
    fun hideWatch(): Int
}

/** The layout of a screen that hides the watch picture. */
class HideWatchLayouter : WatchViewLayouter {
    override fun hideWatch(): Int = 1
}
