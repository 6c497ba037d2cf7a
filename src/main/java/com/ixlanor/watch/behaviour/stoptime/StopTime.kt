package com.ixlanor.watch.behaviour.stoptime

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/**
 * Stop time, a labs feature: a press of the crown stops the watch's hands for a while; the watch runs it.
 */
public class StopTime : Behaviour {
    override val type: String = TYPE
    override val analyticsName: String = "stop-time"

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    public companion object {
        public const val TYPE: String = "StopTime"
    }
}
