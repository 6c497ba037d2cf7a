/*
 * Lays out a feature's details in Compose as one column: the icon-and-title header at the top,
 * then one full-width text for each DetailSection, in list order. The column scrolls when it is
 * taller than the screen. Every element is centred horizontally, but the paragraphs fill the
 * width.
 */
package com.ixlanor.secondo.screens.details

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.HeaderWithIcon

/** One paragraph of a feature's details. */
data class DetailSection(@param:StringRes val bodyRes: Int)

/**
 * The details of a feature that has nothing more to show: its icon and name, then its paragraphs.
 */
@Composable
fun DetailScreenContainer(title: String, @DrawableRes icon: Int, sections: List<DetailSection>) {
    /**
     * Scroll comes before padding in the chain, so the 32 and 48 dp margins are part of the
     * scrolled content and move with it.
     */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp, vertical = 48.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header is always drawn, so an empty sections list still shows the icon and title.
        HeaderWithIcon(painter = painterResource(icon), title = title)
        // Each section's body id is resolved with stringResource while composing. The 16 dp
        // spacing goes between the header and each paragraph.
        sections.forEach { section ->
            Text(
                text = stringResource(section.bodyRes),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body1,
            )
        }
    }
}
