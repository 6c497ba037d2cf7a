/*
 * Shows an end-of-life notice as a bottom sheet inside a ComposeView that the user cannot swipe
 * away, and tints the status bar to match its scrim. showEndOfLife makes the view visible and sets
 * its content. It builds a sheet state that starts expanded and collects the model's keepOpen
 * flow, calling show() or hide() on each change. It derives whether the sheet is headed to a
 * visible position and feeds that to StatusBarColorAnimation, which reports each animated colour
 * through the caller's callback. EolDialog wraps EolContent in a modal sheet layout with gestures
 * turned off.
 */
package com.ixlanor.secondo.screens.eol

import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel

/**
 * The sheet's scrim and the status bar's target colour share this value, so the two tints match:
 * black at 32% alpha.
 */
private val scrimColor = Color.Black.copy(alpha = 0.32f)

/**
 * Lays out a centred title, body text and one store button; the Column scrolls so a long body
 * stays reachable on short screens, and animateContentSize smooths any height change of the sheet.
 */
@Composable
internal fun EolContent(onNavigateToAppStore: () -> Unit) {
    Box(
        modifier = Modifier
            .animateContentSize()
            .wrapContentHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.eol_app_not_supported_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp, bottom = 24.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
            )
            Text(
                stringResource(R.string.eol_app_not_supported_body),
                style = MaterialTheme.typography.body1,
            )
            // The button is centred on its own even though the Column aligns to Start; it only
            // calls the callback and does not close the sheet.
            ButtonOutlined(
                onClick = { onNavigateToAppStore() },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 48.dp, bottom = 56.dp),
                enabled = true,
            ) {
                Text(stringResource(R.string.eol_go_to_app_store))
            }
        }
    }
}

/**
 * With sheet gestures off, dragging cannot move the sheet, and the empty main content means the
 * layout draws only the scrim and the sheet.
 */
@Composable
internal fun EolDialog(state: ModalBottomSheetState, onNavigateToAppStore: () -> Unit) {
    ModalBottomSheetLayout(
        sheetContent = { EolContent(onNavigateToAppStore) },
        sheetState = state,
        sheetGesturesEnabled = false,
        sheetShape = RectangleShape,
        sheetBackgroundColor = Color.White,
        scrimColor = scrimColor,
    ) {}
}

@Preview
@Composable
private fun PreviewWhatsNewBottomSheet() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        Box(modifier = Modifier.fillMaxSize()) {
        }
    }
}

/**
 * Animates between the scrim colour and transparent with a default tween. Each new animated value
 * restarts the effect and hands that frame's colour to onColorChange, so the status bar fades
 * along with the scrim; for example, keepOpen true goes from transparent to 32% black.
 */
@Composable
private fun StatusBarColorAnimation(keepOpen: Boolean, onColorChange: (Color) -> Unit) {
    val color by animateColorAsState(
        targetValue = if (keepOpen) scrimColor else Color.Transparent,
        animationSpec = tween(),
    )
    LaunchedEffect(color) {
        onColorChange(color)
    }
}

fun ComposeView.showEndOfLife(
    model: UserMessageDialogModel.EndOfLife,
    onNavigateToAppStore: () -> Unit,
    setStatusBarColor: (Color) -> Unit,
) {
    visibility = View.VISIBLE
    setContent {
        BrandTheme {
            // confirmValueChange rejects every change the sheet proposes, so the user cannot
            // dismiss it; its position follows keepOpen through show() and hide() below.
            val sheetState = rememberModalBottomSheetState(
                ModalBottomSheetValue.Expanded,
                confirmValueChange = { false },
            )
            // This reads targetValue rather than currentValue, so the status bar starts fading as
            // soon as hide() begins, not after the sheet settles; derivedStateOf recomposes
            // readers only when the boolean flips.
            val isVisible = remember {
                derivedStateOf {
                    sheetState.targetValue != ModalBottomSheetValue.Hidden
                }
            }
            // The initial true matches the Expanded start, so nothing hides the sheet before the
            // flow first emits.
            val keepOpen = model.keepOpen.collectAsStateWithLifecycle(true)
            // Keying on the value relaunches the effect on each change, which cancels a show or
            // hide still running.
            LaunchedEffect(keepOpen.value) {
                if (keepOpen.value) {
                    sheetState.show()
                } else {
                    sheetState.hide()
                }
            }
            // The sheet's target position drives the tint, not keepOpen itself.
            StatusBarColorAnimation(isVisible.value, setStatusBarColor)

            EolDialog(state = sheetState, onNavigateToAppStore = onNavigateToAppStore)
        }
    }
}
