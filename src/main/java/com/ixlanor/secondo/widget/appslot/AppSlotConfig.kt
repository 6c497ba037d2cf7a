package com.ixlanor.secondo.widget.appslot

import android.graphics.Color

/**
 * Filled slots use lottie frames 1 to 9 and all others use 11 to 19, so the two ranges never
 * overlap.
 */
object AppSlotConfig {
    // Drag visuals
    const val dragElevation = 7f
    const val semiTransparent = 128
    val dragBgColor = Color.parseColor("#262629")

    // Animation frames: start and end frame of the lottie animation
    fun minMaxFramesForLottie(isFilled: Boolean): Pair<Int, Int> =
        if (isFilled) 1 to 9 else 11 to 19
}
