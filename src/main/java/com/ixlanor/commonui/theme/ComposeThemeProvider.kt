package com.ixlanor.commonui.theme

import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography

/**
 * What a brand gives the Compose screens: the Material colours, typography and shapes, and an
 * optional image drawn behind a whole screen.
 */
interface ComposeThemeProvider {
    /**
     * Drawable drawn behind the screen, or null when the screen shows the background colour.
     */
    val backgroundImageRes: Int?
    val brandColors: Colors
    val brandTypography: Typography
    val brandShapes: Shapes
}
