/*
 * Lays out a full-width footer that centres a PagerIndicator and pins a previous and a next
 * borderless button to the start and end edges. currentPage is only passed through to the
 * indicator. Each button click reports a PageDirection through onPageChange, so the caller owns
 * the page state and must move currentPage itself.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PagerFooter(
    pageCount: Int,
    currentPage: Int,
    previousButtonText: String,
    nextButtonText: String,
    previousModifier: Modifier = Modifier,
    nextModifier: Modifier = Modifier,
    modifier: Modifier = Modifier,
    onPageChange: (PageDirection) -> Unit,
) {
    // Box stacks its children and draws later ones on top, so the buttons sit above the indicator
    // wherever they overlap.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.fillMaxWidth(),
    ) {
        PagerIndicator(
            pageCount = pageCount,
            currentPage = currentPage,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(4.dp),
        )
        // The click fires whatever currentPage is, so stopping at the first or last page is left
        // to the onPageChange handler.
        ButtonBorderless(
            text = previousButtonText,
            onClick = { onPageChange(PageDirection.PREVIOUS) },
            modifier = previousModifier.align(Alignment.CenterStart),
            minWidth = 88.dp,
            contentPadding = PaddingValues(0.dp),
        )

        // Alignment is chained onto the caller's nextModifier, so any size or padding the caller
        // supplies still applies.
        ButtonBorderless(
            text = nextButtonText,
            onClick = { onPageChange(PageDirection.NEXT) },
            modifier = nextModifier.align(Alignment.CenterEnd),
            minWidth = 88.dp,
            contentPadding = PaddingValues(0.dp),
        )
    }
}
