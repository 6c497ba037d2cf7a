/*
 * Draws a drawable behind a Box and insets the content by that drawable's own padding. The
 * drawable is loaded once per resource id and its padding read once per drawable. At each draw,
 * the drawable is stretched to the box's current size. The padding, kept in pixels, is turned into
 * dp with the screen density.
 */
package com.ixlanor.secondo.widget.compose

import android.graphics.Rect
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * A card whose background is a drawable stretched over the whole box, as a View background is:
 * a nine-patch keeps its corners and edges, and its padding area insets the content.
 */
@Composable
fun BackgroundCardNinePatchBox(
    modifier: Modifier = Modifier,
    @DrawableRes backgroundDrawableId: Int,
    content: @Composable BoxScope.() -> Unit,
) {
    val context = LocalContext.current
    // The same Drawable object is kept across recompositions and is only loaded again when the id
    // changes.
    val background = remember(backgroundDrawableId) { ContextCompat.getDrawable(context, backgroundDrawableId)!! }
    // getPadding fills the Rect in pixels; for a nine-patch this is its padding area.
    val padding = remember(background) { Rect().also { background.getPadding(it) } }
    val density = LocalDensity.current
    Box(
        modifier = modifier
            .drawBehind {
                // Bounds are set at every draw because the box can change size; sizes are rounded
                // to whole pixels, so 120.6 px wide gives 121.
                background.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
                // The drawable is a platform Drawable, so it draws on the native canvas under the
                // Compose one.
                drawIntoCanvas { background.draw(it.nativeCanvas) }
            }
            .padding(
                start = with(density) { padding.left.toDp() },
                top = with(density) { padding.top.toDp() },
                end = with(density) { padding.right.toDp() },
                bottom = with(density) { padding.bottom.toDp() },
            ),
        content = content,
    )
}
