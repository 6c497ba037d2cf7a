package com.ixlanor.secondo.behaviour.stopwatch

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/**
 * The watch's own stopwatch: a press of the crown switches the hands to it, and the watch runs it with its pushers.
 */
class Stopwatch : Behaviour {
    override val type: String = TYPE
    override val analyticsName: String = "stopwatch"

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    companion object {
        const val TYPE = "Stopwatch"
    }
}
