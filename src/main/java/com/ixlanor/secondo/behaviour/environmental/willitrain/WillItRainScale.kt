package com.ixlanor.secondo.behaviour.environmental.willitrain

import com.ixlanor.secondo.behaviour.environmental.BehaviourScales
import com.ixlanor.watch.device.Scale

/**
 * The chance of rain is read in percent, on a dial of 0 to 100.
 */
object WillItRainScale : BehaviourScales {
    override val watchScale: Scale = Scale.ZeroToHundred
}
