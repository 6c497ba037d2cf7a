/*
 * Draws one small round dot per page in a centred row. The dot whose index equals currentPage
 * takes the theme's secondary colour, and every other dot is dark gray.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PagerIndicator(
    pageCount: Int,
    currentPage: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
        modifier = modifier,
    ) {
        // A pageCount of zero or less draws no dots. If currentPage is outside 0 until pageCount,
        // no dot is highlighted: pageCount 3 with currentPage 3 gives three gray dots.
        repeat(pageCount) { iteration ->
            val color = if (currentPage == iteration) {
                MaterialTheme.colors.secondary
            } else {
                Color.DarkGray
            }
            // Padding comes before clip and background, so the 4dp on each side stays transparent
            // and neighbouring 8dp dots end up 8dp apart.
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(8.dp),
            )
        }
    }
}
