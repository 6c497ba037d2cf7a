package com.ixlanor.watch.behaviour

import com.ixlanor.watch.Slot
import com.ixlanor.watch.device.Scale

/**
 * A behaviour shown on a dial of a watch with hands: the main dial under the main hands or a sub-dial. It tells
 * where the hands point for what it shows now, in degrees clockwise from twelve.
 */
public interface WatchFaceBehavior : Behaviour {
    /** The scales of a dial this behaviour can be read on. */
    public fun compatibleScales(): List<Scale>

    /** The hour hand, or the only hand of a sub-dial. */
    public val hoursInDegrees: Float

    /** The minute hand. */
    public val minutesInDegrees: Float

    override fun compatibleSlots(): Array<Slot> =
        arrayOf(Slot.MainComplication, Slot.MainComplicationDouble, Slot.SubComplication1, Slot.SubComplication2)

    /** The behaviour is in [slot] of the connected watch. */
    public fun activate(slot: Slot) {}

    /** The behaviour is no longer in [slot] of a connected watch. */
    public fun deactivated(slot: Slot) {}
}
