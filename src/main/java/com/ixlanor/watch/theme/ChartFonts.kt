package com.ixlanor.watch.theme

import com.ixlanor.watch.display.AndroidFontConfig

/**
 * The fonts of the charts: headings [H1] (largest) to [H5], [big] numbers and [caption]s.
 */
@Suppress("PropertyName")
interface ChartFonts {
    val H1: AndroidFontConfig
    val H2: AndroidFontConfig
    val H3: AndroidFontConfig
    val H4: AndroidFontConfig
    val H5: AndroidFontConfig
    val big: AndroidFontConfig
    val caption: AndroidFontConfig
}
