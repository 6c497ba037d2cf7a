package com.ixlanor.secondo.behaviour.timer

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/**
 * The watch's own timer: a press of the crown switches the hands to it, and the watch sets and runs it.
 */
class Timer : Behaviour {
    override val type: String = TYPE
    override val analyticsName: String = "timer"

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    companion object {
        const val TYPE = "Timer"
    }
}
