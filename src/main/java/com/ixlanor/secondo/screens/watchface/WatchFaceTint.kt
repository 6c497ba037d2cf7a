package com.ixlanor.secondo.screens.watchface

import androidx.compose.ui.graphics.Color

/**
 * The colours a face or complication preview is drawn in: the watch's highlight colour in full, and two translucent
 * shades of it for the parts the watch draws dimmer.
 */
data class WatchFaceTint(val tint: Color, val tintAlphaMedium: Color, val tintAlphaLow: Color) {
    companion object {
        private const val ALPHA_MEDIUM = 0.6f
        private const val ALPHA_LOW = 0.3f

        fun from(color: Color): WatchFaceTint =
            WatchFaceTint(color, color.copy(alpha = ALPHA_MEDIUM), color.copy(alpha = ALPHA_LOW))
    }
}
