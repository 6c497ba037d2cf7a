package com.ixlanor.commonui

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview on the theme's background, as a screen part is seen inside the app.
 */
@Preview(showBackground = true)
annotation class ThemePreview

/**
 * Preview of a whole screen with the system bars around it.
 */
@Preview(showSystemUi = true, showBackground = true)
annotation class FullScreenPreview
