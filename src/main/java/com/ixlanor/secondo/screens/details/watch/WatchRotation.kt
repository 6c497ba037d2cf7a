package com.ixlanor.secondo.screens.details.watch

/**
 * Defaults put both hands at zero rotation with animation on.
 */
data class WatchRotation(
    val hour: Float = 0f,
    val minute: Float = 0f,
    val animate: Boolean = true
)
