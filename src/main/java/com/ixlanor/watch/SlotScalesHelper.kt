package com.ixlanor.watch

import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import com.ixlanor.watch.device.Scale
import com.ixlanor.watch.device.toWatchFace

/**
 * Which scales a behaviour is read on in a slot of a watch with hands.
 */
public object SlotScalesHelper {
    /** [slot] shows its behaviour on a dial marked with [scale]. */
    public data class SlotScale(val slot: Slot, val scale: Scale)

    /**
     * The scales of the dial of [slot] that [behaviour] can be read on. The main hands read any behaviour on the main
     * dial, as on a twelve-hour dial when the dial has no scale of the behaviour's.
     */
    public fun getSlotScales(watchCapabilities: WatchCapabilities, behaviour: Behaviour, slot: Slot): List<SlotScale> {
        val compatible = (behaviour as? WatchFaceBehavior)?.compatibleScales().orEmpty()
        val scales = watchCapabilities.watchFaces[slot.toWatchFace()]?.scales.orEmpty().filter { it in compatible }
        val isMainDial = slot.isMainComplicationSlot() || slot == Slot.MainComplicationDouble
        return scales.ifEmpty { if (isMainDial) listOf(Scale.ZeroToTwelve) else emptyList() }.map { SlotScale(slot, it) }
    }
}
