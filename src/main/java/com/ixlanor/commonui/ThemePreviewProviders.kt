/*
 * Wraps preview content in AndroidComposeTheme with the given provider and draws a full-size
 * backdrop behind it. If the provider supplies a background image resource, that image is cropped
 * to fill the box. Otherwise the box is filled with the theme's background color.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.ixlanor.commonui.theme.ComposeThemeProvider

@Composable
fun PreviewWithBackground(
    themeProvider: ComposeThemeProvider,
    content: @Composable () -> Unit,
) {
    AndroidComposeTheme(themeProvider) {
        val backgroundImage = themeProvider.backgroundImageRes
        Box(
            modifier = if (backgroundImage != null) {
                Modifier
                    .fillMaxSize()
            } else {
                // The solid color fill is used only when there is no image to cover the area.
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background, RectangleShape)
            }
        ) {
            if (backgroundImage != null) {
                Image(
                    painterResource(backgroundImage),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxSize()
                )
            }
            // The content is invoked after the optional image in the same Box, so it is layered on
            // top of it.
            content.invoke()
        }
    }
}
