/*
 * Provides two Compose animation helpers: a wrapper that collapses and expands its content, and a
 * modifier that flashes a background tint once and then fades it out in steps. In each, a
 * LaunchedEffect keyed on the input flag writes to remembered state. AnimatedVisibility reads the
 * transition state, and the background reads the alpha state.
 */
package com.ixlanor.secondo.utils.animations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import kotlinx.coroutines.delay

@Composable
fun CollapseAnimation(
    isVisible: Boolean,
    durationMillis: Int = 500,
    content: @Composable () -> Unit,
) {
    // The state starts at true, so content is shown without an enter animation on first
    // composition, and only later changes animate.
    val state = remember { MutableTransitionState(true) }
    // Keyed on isVisible, so each change of the flag updates the target and the transition
    // animates toward it.
    LaunchedEffect(isVisible) {
        state.targetState = isVisible
    }

    AnimatedVisibility(
        visibleState = state,
        enter = expandVertically(animationSpec = tween(durationMillis)) + fadeIn(animationSpec = tween(durationMillis)),
        exit = shrinkVertically(animationSpec = tween(durationMillis)) + fadeOut(animationSpec = tween(durationMillis)),
    ) {
        content()
    }
}

@Composable
fun Modifier.blinkHighlight(
    highlight: Boolean,
    highlightColor: Color = MaterialTheme.colors.primary,
    alpha: Float = 0.4f,
    initialDelay: Long = 600L, // Initial delay before blinking starts
    holdDuration: Long = 150L, // Single blink duration
    fadeDuration: Long = 650L, // Fade out duration
    onAnimationComplete: () -> Unit = {}, // Callback when animation completes
): Modifier {
    return this.composed {
        val highlightAlpha = remember { mutableFloatStateOf(0f) }
        
        // A change of highlight cancels any running sequence before this block restarts.
        LaunchedEffect(highlight) {
            if (!highlight) {
                highlightAlpha.floatValue = 0f
                return@LaunchedEffect
            }
            
            // If the effect is cancelled, the catch resets the alpha to zero and
            // onAnimationComplete is not called.
            try {
                highlightAlpha.floatValue = 0f
                delay(initialDelay)
                highlightAlpha.floatValue = alpha // Single blink only
                delay(holdDuration)
                // Fade out over configurable fadeDuration with steps
                val fadeSteps = 20
                // Integer division: the default of 650 gives 32 ms per step, so the fade takes 640
                // ms in total.
                val stepDuration = fadeDuration / fadeSteps
                for (i in 1..fadeSteps) {
                    val fadeProgress = i.toFloat() / fadeSteps
                    // With the default alpha of 0.4, step 10 gives a progress of 0.5 and an alpha
                    // of 0.2.
                    val currentFadeAlpha = alpha * (1f - fadeProgress)
                    highlightAlpha.floatValue = currentFadeAlpha
                    delay(stepDuration)
                }
                highlightAlpha.floatValue = 0f
                onAnimationComplete() // Animation completed successfully
            } catch (e: Exception) {
                // Handle cancellation gracefully
                highlightAlpha.floatValue = 0f
            }
        }
        
        // Reading floatValue here recomposes the modifier on every step.
        this.background(
            color = highlightColor.copy(alpha = highlightAlpha.floatValue),
            shape = RectangleShape,
        )
    }
}
