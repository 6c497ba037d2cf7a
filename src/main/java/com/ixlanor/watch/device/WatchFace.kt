package com.ixlanor.watch.device

import com.ixlanor.watch.Slot

/**
 * One dial of the watch, by the [index] the watch numbers it with.
 */
@JvmInline
public value class WatchFace(public val index: Int)

/**
 * The dial of a complication slot: the main dial (0) under the main hands, then the sub-dials 1 and 2; any other slot
 * has no dial (-1).
 */
public fun Slot.toWatchFace(): WatchFace = WatchFace(
    when (this) {
        Slot.MainComplication, Slot.MainComplicationDouble -> 0
        Slot.SubComplication1 -> 1
        Slot.SubComplication2 -> 2
        else -> -1
    },
)

/** What a dial can show: the [scales] it is marked with. */
public data class WatchFaceCapabilities(public val scales: List<Scale>)
