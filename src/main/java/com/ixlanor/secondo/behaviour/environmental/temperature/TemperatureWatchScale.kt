/*
 * Pairs each temperature behaviour scale with the device Scale that the watch hands are driven on.
 */
package com.ixlanor.secondo.behaviour.environmental.temperature

import com.ixlanor.secondo.behaviour.environmental.BehaviourScales
import com.ixlanor.watch.device.Scale

enum class TemperatureWatchScale(override val watchScale: Scale) : BehaviourScales {
    ZeroToSixty(Scale.ZeroToSixty),
    ZeroToHundred(Scale.ZeroToHundred),
}
