package com.ixlanor.secondo.screens.watch

/**
 * How a screen lays out the picture of the watch that the app shows with it.
 */
interface WatchViewLayouter {
    /** 1 when the screen hides the watch picture, 0 when it shows it. */
    fun hideWatch(): Int

    /** The watch picture has been laid out. */
    fun onWatchViewLayouted() {}

    /** The watch picture has been drawn again, [width] wide. */
    fun onWatchViewUpdated(width: Int) {}

    /** Where the watch picture goes (x, y) in a view of [viewWidth] by [viewHeight]: centred across, at the top. */
    fun getWatchOffset(viewWidth: Int, viewHeight: Int, watchWidth: Int, watchHeight: Int): IntArray =
        getWatchOffset(viewWidth, viewHeight, watchWidth, watchHeight, 0)

    /** As the other [getWatchOffset], [padding] below the view's top. */
    fun getWatchOffset(viewWidth: Int, viewHeight: Int, watchWidth: Int, watchHeight: Int, padding: Int): IntArray =
        intArrayOf((viewWidth - watchWidth) / 2, padding)
}

/** The layout of a screen that hides the watch picture. */
class HideWatchLayouter : WatchViewLayouter {
    override fun hideWatch(): Int = 1
}
