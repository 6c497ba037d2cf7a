/*
 * Maps each sunrise dial option to the watch Scale it stands for, exposed through the
 * BehaviourScales watchScale property.
 */
package com.ixlanor.secondo.behaviour.environmental.sunrise

import com.ixlanor.secondo.behaviour.environmental.BehaviourScales
import com.ixlanor.watch.device.Scale

enum class SunriseScale(override val watchScale: Scale) : BehaviourScales {
    ZeroToTwentyFour(Scale.ZeroToTwentyFour),
    ZeroToTwelve(Scale.ZeroToTwelve),
}
