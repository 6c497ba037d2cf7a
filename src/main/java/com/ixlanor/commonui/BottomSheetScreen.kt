/*
 * Wraps Material's modal bottom sheet with default styling and passes the sheet state to the
 * screen content, which can use it to show or hide the sheet. While the sheet is shown, the status
 * bar color animates to the scrim color, then back to transparent once the sheet is hidden.
 * Previews render an empty sheet for each theme provider.
 */
package com.ixlanor.commonui

import android.app.Activity
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.theme.ComposeThemeProvider

@ExperimentalMaterialApi
@Composable
fun BottomSheetScreen(
    modifier: Modifier = Modifier,
    state: ModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden),
    shape: Shape = MaterialTheme.shapes.large.copy(noRadius, noRadius),
    sheetColor: Color = defaultSheetColor,
    scrimColor: Color = defaultScrimColor,
    sheetContent: @Composable () -> Unit,
    content: @Composable (ModalBottomSheetState) -> Unit
) {
    // Reads targetValue, not currentValue, so the status bar starts fading as soon as a show or
    // hide begins, not when it ends.
    val sheetVisible by remember {
        derivedStateOf { state.targetValue != ModalBottomSheetValue.Hidden }
    }
    // Tint the status bar with the scrim color while the sheet is shown
    if (scrimColor != Color.Unspecified) AnimateStatusBarColor(sheetVisible, scrimColor)

    ModalBottomSheetLayout(
        modifier = modifier,
        sheetState = state,
        sheetShape = shape,
        sheetBackgroundColor = sheetColor,
        scrimColor = scrimColor,
        sheetContent = { sheetContent() },
        content = { content(state) }
    )
}

@Composable
@ExperimentalMaterialApi
private fun AnimateStatusBarColor(useColor: Boolean, color: Color) {
    val context = LocalContext.current
    // Only an Activity context yields a window; otherwise it stays null and the status bar is left
    // untouched.
    val window = remember { with(context) { if (this is Activity) window else null } }
    val statusColor by animateColorAsState(
        targetValue = if (useColor) color else Color.Transparent,
        animationSpec = tween()
    )
    // Keyed on the animated color, so each animation frame writes the new ARGB value to the
    // window.
    LaunchedEffect(statusColor) { window?.statusBarColor = statusColor.toArgb() }
}

private val noRadius = CornerSize(0.dp)

private val defaultSheetColor = Color.White
/**
 * Black at 32% opacity, so the screen content stays faintly visible behind the sheet.
 */
private val defaultScrimColor = Color.Black.copy(alpha = 0.32f)

@Preview
@ExperimentalMaterialApi
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun PreviewBottomSheetScreen(@PreviewParameter(AllPreviewParameterProvider::class) provider: ComposeThemeProvider) {
    // Runs once per theme provider, in both light and night modes.
    PreviewWithBackground(provider) {
        BottomSheetScreen(
            sheetContent = {},
            content = {}
        )
    }
}
