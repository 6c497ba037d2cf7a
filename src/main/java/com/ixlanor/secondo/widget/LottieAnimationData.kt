package com.ixlanor.secondo.widget

/**
 * One page of an animation pager: the Lottie asset path and the text shown above it.
 */
data class LottieAnimationData(
    val animation: String,
    val description: String,
)
