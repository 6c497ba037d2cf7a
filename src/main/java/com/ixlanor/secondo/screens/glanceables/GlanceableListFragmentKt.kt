/*
 * Draws the header of the glanceable list screen in Compose. It holds no state:
 * GlanceableListFragment passes the current edit-mode value and two callbacks. A new isEditMode
 * value causes a recomposition, which swaps the button label. Both taps are handed straight back
 * to the caller, which toggles edit mode or navigates back.
 */
package com.ixlanor.secondo.screens.glanceables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R

/**
 * Header above the slot list: a back bar, then a centred title and image. onBackClick runs when
 * the left chevron is tapped, onEditClick when the edit (or, while editing, done) button is.
 */
@Composable
internal fun TopSection(isEditMode: Boolean, onEditClick: () -> Unit, onBackClick: () -> Unit) {
    // The outer column is start-aligned, so only the inner column below centres its content.
    Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        TopBar(
                painter = painterResource(id = R.drawable.ic_chevron_left),
                onClick = onBackClick,
        ) {
            // Aligned to the end of the bar, opposite the back chevron.
            TextButton(onClick = onEditClick, modifier = Modifier.align(Alignment.CenterEnd)) {
                // The label is picked on each recomposition, so it changes only when the caller
                // passes a different isEditMode.
                Text(stringResource(if (isEditMode) R.string.general_done else R.string.general_edit))
            }
        }
        // The gaps are fixed: 48dp above the title, 8dp between title and image, and 40dp below
        // the header.
        Spacer(modifier = Modifier.height(48.dp))
        // fillMaxWidth makes CenterHorizontally centre the title and image across the full width,
        // not just within the widest child.
        Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                    text = "Dashboard",
                    style = MaterialTheme.typography.h2,
                    color = MaterialTheme.colors.onBackground,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Image(
                    painter = painterResource(id = R.drawable.dashboard_beans),
                    contentDescription = "",
            )
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}
