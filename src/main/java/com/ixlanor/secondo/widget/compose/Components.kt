/*
 * Wraps content in the app theme and runs a circular reveal. CircularRevealAnimation holds a
 * target progress of 0 or 1 and animates toward it. That value scales a radius equal to the
 * width-by-height diagonal, so full progress covers the whole rectangle from any center inside it.
 * On entry the target becomes 1, and content gets a toggle that flips it to hide or show again.
 */
package com.ixlanor.secondo.widget.compose

import android.app.Activity
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.core.view.WindowInsetsCompat
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.secondo.provider.ProviderFactory
import kotlin.math.hypot

@Composable
fun BrandTheme(content: @Composable () -> Unit) {
    AndroidComposeTheme(ProviderFactory.themeProvider) {
        content()
    }
}

@Composable
fun CircularRevealAnimation(
    centerX: Float,
    centerY: Float,
    width: Float,
    height: Float,
    activity: Activity,
    content: @Composable BoxScope.(() -> Unit) -> Unit,
) {
    // Diagonal of the area, e.g. 300 by 400 gives 500.
    val finalRadius = hypot(width, height)

    val progress = remember { mutableFloatStateOf(0f) }

    val startEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)
    val finishEasing = CubicBezierEasing(0f, 0f, 1f, 0.58f)

    val statusBarHeight = getStatusBarHeight(activity)

    val radius by animateFloatAsState(
        targetValue = progress.floatValue,
        animationSpec = tween(
            durationMillis = activity.resources.getInteger(android.R.integer.config_mediumAnimTime),
            easing = when (progress.floatValue) {
                1f -> finishEasing
                else -> startEasing
            },
        ),
        label = "",
    )

    // The center is given in window coordinates, so the status bar is subtracted
    val circularRevealShape = CircularRevealShape(centerX, centerY - statusBarHeight, finalRadius * radius)

    // The Unit key runs this once when the composable enters composition, moving the target from 0
    // to 1 to start the reveal.
    LaunchedEffect(key1 = Unit) {
        progress.floatValue = when (progress.floatValue) {
            1f -> 0f
            else -> 1f
        }
    }

    // Remembered, so content receives the same lambda instance across recompositions.
    val toggleAnimation = remember { { progress.floatValue = if (progress.floatValue == 1f) { 0f } else { 1f } } }

    Box(
        modifier = Modifier
            .clip(circularRevealShape),
        contentAlignment = Alignment.TopStart,
    ) {
        content(toggleAnimation)
    }
}

fun getStatusBarHeight(activity: Activity): Int {
    val ins = WindowInsetsCompat.toWindowInsetsCompat(activity.window.decorView.rootWindowInsets)
    // Top status bar inset in pixels, the offset used to move the center out of window
    // coordinates.
    return ins.getInsets(WindowInsetsCompat.Type.statusBars()).top
}
