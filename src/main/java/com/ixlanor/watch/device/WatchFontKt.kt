package com.ixlanor.watch.device

import com.ixlanor.watch.display.Font
import com.ixlanor.watch.display.FontType

/**
 * The font that the watch draws text of this type in, its size in display pixels: default text sits in the
 * dashboard's 15-pixel rows, a title in the 40 pixels above a basic view's text, and numbers are the largest.
 */
public fun FontType.toWatchFont(): Font = Font(
    this,
    when (this) {
        FontType.Small -> 11
        FontType.Default -> 12
        FontType.Normal -> 13
        FontType.Subtitle -> 16
        FontType.Title -> 24
        FontType.Numbers -> 32
    },
)
