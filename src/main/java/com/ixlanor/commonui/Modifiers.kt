package com.ixlanor.commonui

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Height of the band that fadingEdgeTop fades when no height is given.
 */
val defaultFadingEdgeHeight: Dp = 32.dp

/**
 * Fades the content out towards the top edge over the given height, so scrolled content
 * disappears softly under whatever sits above it. The rest of the content is untouched.
 */
fun Modifier.fadingEdgeTop(height: Dp = defaultFadingEdgeHeight): Modifier =
    fadingEdge(height, listOf(Color.Transparent, Color.Black), atTop = true)

/**
 * Fades the content over the bottom band of the given height. The colours run from the top of
 * the band to the bottom edge and only their alpha counts: an opaque colour keeps the content,
 * a transparent one hides it.
 */
fun Modifier.fadingEdgeBottom(height: Dp, colors: List<Color>): Modifier =
    fadingEdge(height, colors, atTop = false)

private fun Modifier.fadingEdge(height: Dp, colors: List<Color>, atTop: Boolean): Modifier = this
    // Drawn offscreen, so the mask below only cuts this content and not what lies behind it.
    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
    .drawWithContent {
        drawContent()
        val band = height.toPx().coerceAtMost(size.height)
        val top = if (atTop) 0f else size.height - band
        drawRect(
            brush = Brush.verticalGradient(colors, startY = top, endY = top + band),
            topLeft = Offset(0f, top),
            size = Size(size.width, band),
            blendMode = BlendMode.DstIn,
        )
    }

/**
 * Clickable without the ripple or any other press indication.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)
