package com.ixlanor.commonui

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import com.ixlanor.commonui.theme.ComposeThemeProvider

/**
 * Material theme built from a brand's colours, typography and shapes, so every kit component
 * below reads the brand through MaterialTheme.
 */
@Composable
fun AndroidComposeTheme(provider: ComposeThemeProvider, content: @Composable () -> Unit) {
    MaterialTheme(
        colors = provider.brandColors,
        typography = provider.brandTypography,
        shapes = provider.brandShapes,
        content = content,
    )
}
