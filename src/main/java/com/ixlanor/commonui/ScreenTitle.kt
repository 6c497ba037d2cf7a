/*
 * Draws a screen heading in the h1 style and onBackground color. It can draw the heading as plain
 * centered text, or as text with a leading icon that is centered as a pair by a custom layout
 * policy.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
public fun ScreenImageTitle(
    modifier: Modifier = Modifier,
    title: String,
    image: Painter,
) {
    // The text's start padding is iconSize plus iconTextMargin, which is 28dp + 8dp = 36dp. The
    // policy uses the same sum to center the text without its padding and to place the icon inside
    // that padding.
    val iconSize = 28.dp
    val iconTextMargin = 8.dp

    val policy = remember { ScreenImageTitleMeasurePolicy(iconSize, iconTextMargin) }
    // Child order matters here, because the policy measures the first child as the text and the
    // second as the icon.
    Layout(
        content = {
            Text(
                text = title,
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h1,
                modifier = Modifier.padding(start = iconSize + iconTextMargin),
            )

            Icon(
                painter = image,
                contentDescription = title,
                tint = MaterialTheme.colors.onBackground,
                modifier = Modifier.size(iconSize),
            )
        },
        modifier = modifier,
        measurePolicy = policy,
    )
}

@Composable
public fun ScreenTitle(modifier: Modifier = Modifier, title: String) {
    // Fills the width less 32dp on each side and centers the lines, so long titles wrap within
    // that band.
    Text(
        text = title,
        color = MaterialTheme.colors.onBackground,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h1,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
    )
}
