/*
 * Lists the UV index display ranges, each tied to the watch Scale of the same name through the
 * watchScale property that BehaviourScales requires.
 */
package com.ixlanor.secondo.behaviour.environmental.uvindex

import com.ixlanor.secondo.behaviour.environmental.BehaviourScales
import com.ixlanor.watch.device.Scale

enum class UvIndexScale(override val watchScale: Scale) : BehaviourScales {
    ZeroToTwelve(Scale.ZeroToTwelve),
    ZeroToTwentyFour(Scale.ZeroToTwentyFour),
    ZeroToThirtyOne(Scale.ZeroToThirtyOne),
}
