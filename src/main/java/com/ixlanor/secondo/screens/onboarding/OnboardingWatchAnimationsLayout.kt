/*
 * Runs the onboarding watch illustration as an Android view that hosts Compose content: two
 * spinning hands, a crown button with a sliding arrow, and a circular progress ring. Callers drive
 * it only through the public start and cancel methods and the public percentage state; these write
 * snapshot state that Compose effects watch as keys. The hands effect restarts whenever the spin
 * state changes, cancelling any running hand animation. The button effect loops through a fixed
 * number of cycles, counting them down in shared state, and clears its own start flag when it
 * finishes.
 */
package com.ixlanor.secondo.screens.onboarding

import android.content.Context
import android.util.AttributeSet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Hand
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Overlay
import com.ixlanor.commonui.Watch
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.allowImageUpscaling
import com.ixlanor.secondo.widget.compose.BrandTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Hosts the Compose tree through AbstractComposeView, so the view can be created from XML through
 * the JvmOverloads constructors.
 */
internal class OnboardingWatchAnimationsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * IDLE holds the hands at their start angles, SPIN turns them without end, and END eases both
     * to the top of the dial.
     */
    enum class HandsSpinAnimationState {
        IDLE, SPIN, END
    }

    private val maxAngle = 360f
    /**
     * Hand angles are computed as progress × maxAngle + the start angle, mod 360, so at progress 0
     * the hour hand shows 300° and the minute hand 60°.
     */
    private val initAngleHours = 300f
    private val initAngleMinutes = 60f

    /**
     * Counts the button and arrow cycles still to run; the loop decrements it after each cycle and
     * stops at zero or below.
     */
    private val animateButtonAndArrowAmount = mutableIntStateOf(0)
    /**
     * Works as the key of the overlay effect, so the animation starts on a change to true, and the
     * loop sets it back to false when it ends.
     */
    private val animateButtonAndArrow = mutableStateOf(false)
    private val currentHandsSpinAnimationState: MutableState<HandsSpinAnimationState> = mutableStateOf(HandsSpinAnimationState.IDLE)
    /**
     * The progress ring stays hidden while this is 0 and fades in once it rises above 0.
     */
    val currentPercentage = mutableFloatStateOf(0f)

    private val buttonStartDelayMs = 200L
    private val buttonMovementDurationMs = 1200L
    private val holdDurationMs = 1000L
    private val arrowAlphaDurationMs = 200L
    private val repeatDelayMs = 1500L
    /**
     * Negative offsets move the arrow and button left, in dp, by 8 and 4.
     */
    private val arrowMovementDp = -8
    private val buttonMovementDp = -4
    private val buttonMaxAnimations = 3

    @Composable
    override fun Content() {
        BrandTheme {
            val hourHandAnimProgress = remember { Animatable(0f) }
            val minuteHandAnimProgress = remember { Animatable(0f) }

            // Keyed on the spin state, so each change cancels the coroutines launched for the old
            // state before it starts the new ones.
            LaunchedEffect(currentHandsSpinAnimationState.value) {
                animateHandsSpin(this, hourHandAnimProgress, minuteHandAnimProgress)
            }

            val watchBody = painterResource(id = R.drawable.onboarding_watch_crown_body)
            Box(contentAlignment = Alignment.Center) {
                // Lambdas are passed so that the percentage is read inside Progressbar rather than
                // here.
                Progressbar({ currentPercentage.floatValue }, { currentPercentage.floatValue > 0f })
                Watch(
                    modifier = Modifier.allowImageUpscaling(LocalContext.current, watchBody),
                    main = watchBody
                ) {
                    // For example, hour progress 0.5 gives 0.5 × 360 + 300 = 480, and 480 mod 360
                    // = 120°.
                    Hand(painterResource(R.drawable.onboarding_hour_hand), HandPosition.Center, { (hourHandAnimProgress.value * maxAngle + initAngleHours) % 360 }, it)
                    Hand(painterResource(R.drawable.onboarding_minute_hand), HandPosition.Center, { (minuteHandAnimProgress.value * maxAngle + initAngleMinutes) % 360 }, it)
                    Overlays(it)
                }
            }
        }
    }

    @Composable
    private fun Overlays(scale: Float) {
        val buttonOffsetXAnim = remember { Animatable(0f) }
        val arrowOffsetXAnim = remember { Animatable(0f) }
        val arrowAlphaAnim = remember { Animatable(0f) }

        // This runs only when the flag turns true. A later start call while the flag is still true
        // keeps the same key, so it only resets the counter of the loop already running.
        LaunchedEffect(animateButtonAndArrow.value) {
            if (animateButtonAndArrow.value) {
                animateButtonAndArrow(buttonOffsetXAnim, arrowOffsetXAnim, arrowAlphaAnim)
            }
        }

        Overlay(
            modifier = Modifier.offset { IntOffset(buttonOffsetXAnim.value.dp.roundToPx(), 0.dp.roundToPx()) },
            painter = painterResource(id = R.drawable.onboarding_the_crown),
            scale
        )
        Overlay(
            modifier = Modifier
                .offset { IntOffset(arrowOffsetXAnim.value.dp.roundToPx(), 0.dp.roundToPx()) }
                .graphicsLayer { alpha = arrowAlphaAnim.value },
            painter = painterResource(id = R.drawable.onboarding_arrow),
            scale
        )
    }

    @Composable
    private fun Progressbar(percentage: () -> Float, visible: () -> Boolean) {
        // Each new percentage is eased toward over 500 ms, so the ring sweeps rather than jumps.
        val progress by animateFloatAsState(
            percentage(),
            animationSpec = tween(durationMillis = 500, easing = LinearOutSlowInEasing),
            label = "progress",
        )
        AnimatedVisibility(visible = visible(), enter = fadeIn()) {
            val stroke = 6.dp
            CircularProgressIndicator(
                progress = progress,
                modifier = Modifier.size(145.dp),
                color = MaterialTheme.colors.secondary,
                strokeWidth = stroke,
                backgroundColor = MaterialTheme.colors.onBackground.copy(alpha = 0.2f),
            )
        }
    }

    private suspend fun animateButtonAndArrow(
        buttonOffsetXAnim: Animatable<Float, AnimationVector1D>,
        arrowOffsetXAnim: Animatable<Float, AnimationVector1D>,
        arrowAlphaAnim: Animatable<Float, AnimationVector1D>
    ) {
        coroutineScope {
            // A cancel that lands before the effect runs leaves the counter at 0, so this returns
            // without animating and clears the flag.
            if (animateButtonAndArrowAmount.intValue <= 0) {
                animateButtonAndArrow.value = false
                return@coroutineScope
            }

            animateTo(arrowAlphaAnim, arrowAlphaDurationMs, 1f)

            // Each cycle fades the arrow in over 200 ms. The two jobs then run in parallel for
            // 3600 ms: the button starts 200 ms after the arrow, and the arrow fades out at the
            // end of its job. A 1500 ms pause follows.
            while (true) {
                val buttonJob = launch {
                    delay(buttonStartDelayMs)
                    // Move button for 1200ms
                    animateTo(buttonOffsetXAnim, buttonMovementDurationMs, buttonMovementDp.toFloat())
                    delay(holdDurationMs) // Wait 1000ms
                    // Move back to original position
                    animateTo(buttonOffsetXAnim, buttonMovementDurationMs, 0f)
                }
                val arrowJob = launch {
                    // Move arrow for 1200ms
                    animateTo(arrowOffsetXAnim, buttonMovementDurationMs, arrowMovementDp.toFloat())
                    delay(holdDurationMs) // Wait 1000ms
                    // Move back to original position
                    animateTo(arrowOffsetXAnim, buttonMovementDurationMs, 0f)
                    animateTo(arrowAlphaAnim, arrowAlphaDurationMs, 0f)
                }
                joinAll(buttonJob, arrowJob)

                // The counter is checked only between cycles, so a cancel sets it to 0 and the
                // current cycle still finishes. The decrement then takes it to -1, which ends the
                // loop.
                delay(repeatDelayMs)
                // Check to exit the loop before starting the next animation
                animateButtonAndArrowAmount.intValue--
                if (animateButtonAndArrowAmount.intValue <= 0) {
                    animateButtonAndArrow.value = false
                    return@coroutineScope
                }

                animateTo(arrowAlphaAnim, arrowAlphaDurationMs, 1f)
            }
        }
    }

    /**
     * The launched coroutines are children of the effect's scope, so a state change cancels them.
     * The infinite SPIN animations end only this way or when a new animateTo on the same
     * Animatable takes over.
     */
    internal fun animateHandsSpin(scope: CoroutineScope, hourHandAnimProgress: Animatable<Float, AnimationVector1D>, minuteHandAnimProgress: Animatable<Float, AnimationVector1D>) {
        when (currentHandsSpinAnimationState.value) {
            HandsSpinAnimationState.IDLE -> {
                scope.launch {
                    minuteHandAnimProgress.snapTo(0f)
                    hourHandAnimProgress.snapTo(0f)
                }
            }
            // Both hands run from their current progress to 1 with linear easing and then repeat.
            // A full turn takes 4320 ms for the minute hand and 17280 ms for the hour hand, four
            // times as long.
            HandsSpinAnimationState.SPIN -> {
                scope.launch {
                    minuteHandAnimProgress.animateTo(
                        1f,
                        infiniteRepeatable(
                            animation = tween(durationMillis = WATCH_MINUTE_HAND_ANIMATION_DURATION, easing = LinearEasing)
                        )
                    )
                }

                scope.launch {
                    hourHandAnimProgress.animateTo(
                        1f,
                        infiniteRepeatable(
                            animation = tween(durationMillis = WATCH_HOUR_HAND_ANIMATION_DURATION, easing = LinearEasing)
                        )
                    ) {}
                }
            }
            // The targets bring both hands to 0°. For the minute hand, (360 − 60) / 360 ≈ 0.833
            // gives 0.833 × 360 + 60 = 360, which is 0 after mod 360. For the hour hand, 60 / 360
            // ≈ 0.167 gives 60 + 300 = 360, which is also 0.
            HandsSpinAnimationState.END -> {
                scope.launch {
                    animateTo(minuteHandAnimProgress, WATCH_HANDS_END_DURATION, (maxAngle - initAngleMinutes) / maxAngle.toFloat())
                }

                scope.launch {
                    animateTo(hourHandAnimProgress, WATCH_HANDS_END_DURATION, (maxAngle - (initAngleHours)) / maxAngle.toFloat())
                }
            }
        }
    }

    /**
     * Shared tween helper for the hands and overlays. It converts the Long duration to Int, uses
     * LinearOutSlowInEasing, and suspends until the target is reached or the animation is
     * cancelled.
     */
    internal suspend fun animateTo(animatable: Animatable<Float, AnimationVector1D>, durationMs: Long, target: Float): AnimationResult<Float, AnimationVector1D> = animatable.animateTo(
        target,
        tween(durationMs.toInt(), easing = LinearOutSlowInEasing),
    )

    /**
     * Arms three cycles and raises the flag that starts the overlay effect.
     */
    fun startButtonAndArrowAnimations() {
        animateButtonAndArrowAmount.intValue = buttonMaxAnimations
        animateButtonAndArrow.value = true
    }

    /**
     * Stops the overlay loop only after its current cycle, because the loop reads the counter
     * between cycles.
     */
    fun cancelButtonAndArrowAnimations() {
        animateButtonAndArrowAmount.intValue = 0
    }

    /**
     * Switching to SPIN relaunches the hands effect, which starts the endless rotation.
     */
    fun startWatchHandAnimations() {
        currentHandsSpinAnimationState.value = HandsSpinAnimationState.SPIN
    }

    /**
     * Settles the hands at the top of the dial over WATCH_HANDS_END_DURATION instead of stopping
     * them where they are.
     */
    fun cancelWatchHandAnimations() {
        currentHandsSpinAnimationState.value = HandsSpinAnimationState.END
    }

    companion object {
        /**
         * Different animation duration for hour and minute hands.
         * WATCH_HOUR_HAND_ANIMATION_DURATION represents time of one full circle for hour hand.
         * WATCH_MINUTE_HAND_ANIMATION_DURATION represents time of one full circle for minute hand.
         */
        private const val WATCH_MINUTE_HAND_ANIMATION_DURATION = 4320
        private const val WATCH_HOUR_HAND_ANIMATION_DURATION = 17280
        /**
         * Length of the END easing for both hands, in milliseconds.
         */
        const val WATCH_HANDS_END_DURATION = 2592L
    }
}
