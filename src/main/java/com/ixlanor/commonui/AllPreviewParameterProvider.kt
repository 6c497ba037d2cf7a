/*
 * Supplies the listed theme providers to Compose tooling, so a preview that takes this provider is
 * rendered once for each theme.
 */
package com.ixlanor.commonui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.ixlanor.commonui.theme.ComposeThemeProvider

class AllPreviewParameterProvider : PreviewParameterProvider<ComposeThemeProvider> {
    override val values: Sequence<ComposeThemeProvider> = sequenceOf(
        JaguarComposeThemeProvider,
        LotusComposeThemeProvider,
        FestinaComposeThemeProvider,
        KronabyComposeLightThemeProvider,
        KronabyComposeDarkThemeProvider,
        MaterialComposeLightThemeProvider,
        MaterialComposeDarkThemeProvider,
    )
    /**
     * The count is worked out once, when the object is built, by walking the fixed sequence, so it
     * is seven here.
     */
    override val count: Int = values.count()
}
