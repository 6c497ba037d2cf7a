package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.PointF

/**
 * Takes the touches on a chart; true when the touch was used.
 */
interface TouchListener {
    fun onTouch(event: Event): Boolean

    /** A touch at [PointF] positions in dp: it begins, moves, ends, or there is none. */
    sealed class Event {
        data class Begin(val position: PointF) : Event()
        data class Changed(val position: PointF) : Event()
        data class End(val position: PointF) : Event()
        class Idle : Event()
    }
}
