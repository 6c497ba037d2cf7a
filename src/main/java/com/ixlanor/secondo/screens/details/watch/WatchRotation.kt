package com.ixlanor.secondo.screens.details.watch

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.RemoteComplicationBehaviour
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import com.ixlanor.watch.device.toWatchFace

/**
 * Defaults put both hands at zero rotation with animation on.
 */
data class WatchRotation(
    val hour: Float = 0f,
    val minute: Float = 0f,
    val animate: Boolean = true
)

/**
 * Where the hands of [behaviour] point on the dial of [slot] of the current watch: for a dial the phone sets, as the
 * phone sets it for the scales of that dial.
 */
fun watchRotation(behaviour: WatchFaceBehavior, slot: Slot): WatchRotation {
    if (behaviour !is RemoteComplicationBehaviour) return WatchRotation(behaviour.hoursInDegrees, behaviour.minutesInDegrees)
    val scales = ProviderFactory.watch.capabilities.watchFaces[slot.toWatchFace()]?.scales.orEmpty()
    val (hour, minute) = behaviour.getRemoteData(scales)
    return WatchRotation(hour.toFloat(), minute.toFloat())
}

@JvmName("watchRotationOf")
fun WatchFaceBehavior.watchRotation(slot: Slot): WatchRotation = watchRotation(this, slot)
