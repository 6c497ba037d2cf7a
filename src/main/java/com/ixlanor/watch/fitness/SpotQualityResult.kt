/*
 * Holds whether a spot was accepted, with distanceFromPrevious defaulting to 0.0.
 */
package com.ixlanor.watch.fitness

data class SpotQualityResult(
    val accepted: Boolean,
    val distanceFromPrevious: Double = 0.0,
)
