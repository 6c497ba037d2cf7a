package com.ixlanor.watch.behaviour.types

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/**
 * No behaviour: what a pusher or a dial does when the user has left it inactive.
 */
public object Empty : Behaviour {
    public const val TYPE: String = "Empty"

    override val type: String = TYPE
    override val analyticsName: String = "empty"

    override fun compatibleSlots(): Array<Slot> = arrayOf(
        Slot.TopPusher,
        Slot.BottomPusher,
        Slot.MainComplication,
        Slot.MainComplicationDouble,
        Slot.SubComplication1,
        Slot.SubComplication2,
    )
}
