package com.ixlanor.watch.behaviour.worldtime

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.KeyString
import com.ixlanor.watch.strings.getKeyString

/**
 * Both "/" and "-" become "_", so "America/Port-au-Prince" looks up America_Port_au_Prince.
 */
internal fun String.toStringKey() = Key.valueOf(replace("/", "_").replace("-", "_"))

/**
 * The time of a second time zone on a complication dial.
 */
public class WorldTime : Behaviour {
    override val type: String = TYPE
    override val analyticsName: String = TYPE

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.SubComplication1, Slot.SubComplication2)

    public companion object {
        public const val TYPE: String = "world_time"

        /** The name of the city or zone of [key] (a city key or a time zone id), in the phone's language. */
        public fun translate(key: String): KeyString = key.toStringKey().getKeyString()
    }
}
