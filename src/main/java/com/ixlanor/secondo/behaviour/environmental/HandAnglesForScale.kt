/*
 * Holds a scale with its hour and optional minute hand degrees.
 */
package com.ixlanor.secondo.behaviour.environmental

data class HandAnglesForScale<T : BehaviourScales>(
    val scale: T,
    val hourDegrees: Int,
    val minuteDegrees: Int?,
)
