/*
 * Draws a 56 dp header as a Box whose children stack from the start edge: an optional icon button,
 * a title and a trailing slot. The icon button appears only when a painter is given, and it calls
 * onClick when pressed. alpha is applied only to the icon, through a graphics layer. A given color
 * tints both the icon and the title. Without one, the icon uses the theme's onBackground color and
 * the title gets Color.Unspecified.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    onClick: () -> Unit = {},
    title: String = "",
    alpha: Float = 1f,
    color: Color? = null,
    content: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = modifier
            .height(56.dp),
        contentAlignment = Alignment.CenterStart
    ) {

        if (painter != null) {
            IconButton(
                onClick = onClick
            ) {
                Icon(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .minimumInteractiveComponentSize()
                        .graphicsLayer { this.alpha = alpha },
                    tint = color ?: MaterialTheme.colors.onBackground,
                )
            }
        }
        // The title spans the full width, so it is centered across the whole bar rather than in
        // the space after the icon.
        CapsText(
            text = title,
            modifier = Modifier
                .fillMaxWidth(),
            color = color ?: Color.Unspecified,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5,
        )
        // The caller's content receives this inner box's BoxScope and is pinned to the end edge.
        Box(modifier = Modifier.align(Alignment.CenterEnd)) {
            content.invoke(this)
        }
    }
}
