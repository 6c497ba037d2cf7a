/*
 * Draws a full-screen notice with a close bar, an icon header, a description and an optional
 * outlined action button, all built from shared commonui components. The caller supplies the icon,
 * the texts and the callbacks, and the screen keeps no state, so each recomposition redraws it
 * straight from its parameters.
 */
package com.ixlanor.secondo.screens.notification

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R

/**
 * The top bar title is always the filter notifications string, and the title parameter only feeds
 * the header below it. If onActionButtonClick is set but actionButtonText is null, the button
 * shows an empty caption.
 */
@Composable
internal fun NotificationPlainScreen(@DrawableRes iconId: Int, title: String, description: String, actionButtonText: String? = null, onBackClick: () -> Unit, onActionButtonClick: (() -> Unit)? = null) {
    // Paints primaryVariant over the whole screen behind the top bar and the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.primaryVariant, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tapping the close icon calls onBackClick.
        TopBar(
            painter = painterResource(R.drawable.ic_close),
            onClick = onBackClick,
            title = stringResource(R.string.filter_notifications),
            color = MaterialTheme.colors.primary,
        )

        // The 32 dp side padding applies only to the content, so the top bar keeps the full width.
        Column(modifier = Modifier.padding(horizontal = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Gives 20 dp above the header, then 32 dp before and 32 dp after the description.
            Spacer(modifier = Modifier.height(20.dp))
            HeaderWithIcon(painterResource(iconId), title)
            Spacer(modifier = Modifier.height(32.dp))
            Text(description, style = MaterialTheme.typography.body1, color = MaterialTheme.colors.onBackground)
            Spacer(modifier = Modifier.height(32.dp))
            // The action button is only shown when a click handler is given
            onActionButtonClick?.let { ButtonOutlined(onClick = it) { CapsText(text = actionButtonText ?: "") } }
        }
    }
}

/**
 * Renders the screen with sample texts and no-op callbacks inside the shared theme, so the action
 * button is shown.
 */
@Composable
private fun NotificationPlainScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        NotificationPlainScreen(
            iconId = R.drawable.ic_notifications,
            title = "Bluetooth off",
            description = "Bluetooth is disabled on your phone. Enable bluetooth in your settings app to continue.",
            actionButtonText = "Button",
            onBackClick = {},
            onActionButtonClick = {},
        )
    }
}
