/*
 * Builds a stateless Compose setup screen that asks the user to connect Health Connect. The caller
 * owns all state: it passes a loading flag and three callbacks, and the screen only forwards
 * clicks to them. HealthConnectSetupScreen stacks a top bar, a title with a description, a connect
 * button and a Next button, and overlays a dimmed spinner while loading. The preview functions
 * wrap that screen in a given theme with no-op callbacks.
 */
package com.ixlanor.secondo.screens.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CircularLoadingIndicator
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@Composable
internal fun HealthConnectSetupScreen(useSurface: Boolean, isLoading: Boolean, onBack: () -> Unit, onNext: () -> Unit, onConnect: () -> Unit) {
    Box(
        modifier = Modifier
            .background(color = if (useSurface) MaterialTheme.colors.surface else MaterialTheme.colors.background),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar(
                title = stringResource(R.string.activity),
                painter = painterResource(id = R.drawable.ic_chevron_left),
                onClick = { onBack() },
            )
            // This inner column fills the remaining space and pads 32dp on both sides, so every
            // child below is inset from the screen edges while the top bar stays full width.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 32.dp),
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                TitleDescription()
                Spacer(modifier = Modifier.height(32.dp))
                ButtonOutlined(
                    onClick = onConnect,
                ) {
                    Text(text = stringResource(R.string.health_connect_connect))
                }
                Spacer(modifier = Modifier.height(48.dp))
                // NextButton fills what is left of the column and aligns its button to the bottom,
                // so Next sits near the screen's bottom edge rather than right under the 48dp
                // spacer.
                NextButton(onClick = onNext)
            }
        }

        // The indicator is drawn after the Column inside the same Box, so it is layered above the
        // content; the black background at 0.4 alpha dims what lies beneath.
        if (isLoading) {
            CircularLoadingIndicator(
                modifier = Modifier
                    .background(color = Color.Black.copy(alpha = 0.4f)),
            )
        }
    }
}

@Composable
private fun NextButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = 56.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        ButtonBorderless(
            text = stringResource(R.string.general_next),
            onClick = onClick,
        )
    }
}

@Composable
private fun TitleDescription(modifier: Modifier = Modifier) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // The title reuses the connect button's label string and is centred, while the description
        // below keeps the column's start alignment.
        Text(
            text = stringResource(R.string.health_connect_connect),
            style = MaterialTheme.typography.h1,
            color = MaterialTheme.colors.onBackground,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.activity_activate_health_connect_description),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onBackground,
        )
    }
}

@Composable
private fun PreviewHealthConnect(themeProvider: ComposeThemeProvider) {
    PreviewScreen(provider = themeProvider, useSurface = false)
}

/**
 * Differs from PreviewHealthConnect only by useSurface = true, so the two previews compare the
 * surface and background colours.
 */
@Composable
private fun PreviewHealthConnectDetailed(themeProvider: ComposeThemeProvider) {
    PreviewScreen(provider = themeProvider, useSurface = true)
}

@Composable
private fun PreviewScreen(provider: ComposeThemeProvider, useSurface: Boolean) {
    AndroidComposeTheme(provider) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label names the theme provider's class; simpleName is null for anonymous
            // classes, and then an empty string is shown.
            Text(text = provider::class.simpleName ?: "", color = MaterialTheme.colors.onBackground)
            HealthConnectSetupScreen(
                useSurface = useSurface,
                isLoading = false,
                onBack = {},
                onNext = {},
                onConnect = {},
            )
        }
    }
}
