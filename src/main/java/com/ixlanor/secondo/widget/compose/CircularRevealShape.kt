/*
 * Clips to a circle of finalRadius around (centerX, centerY), ignoring the size, layout direction
 * and density passed in. The oval's bounding square is 2 × finalRadius wide: center (100, 50) with
 * radius 30 gives left 70, top 20, right 130, bottom 80, and radius 0 clips everything away.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class CircularRevealShape(
    private val centerX: Float,
    private val centerY: Float,
    private val finalRadius: Float,
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path().apply {
            addOval(
                Rect(
                    top = centerY - finalRadius,
                    left = centerX - finalRadius,
                    bottom = centerY + finalRadius,
                    right = centerX + finalRadius,
                ),
            )
        }
        // A generic outline keeps the exact oval path for clipping.
        return Outline.Generic(path)
    }
}
