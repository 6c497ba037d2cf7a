/*
 * Draws an analog watch from painter images. Watch shows the dial, works out a fit-to-space scale
 * from its measured size and passes that scale to the hands lambda. Hand aligns one image in the
 * box and rotates it in a graphics layer, reading the rotation lambda there. HandAnimated keeps an
 * Animatable per hand and tweens toward each new angle, after changeCurrent shifts the start by a
 * lap so the turn is the short way.
 */
package com.ixlanor.commonui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

enum class HandPosition {
    Left,
    Center,
    Right,
    ;

    val alignment get() = when (this) {
        Left -> Alignment.CenterStart
        Center -> Alignment.Center
        Right -> Alignment.CenterEnd
    }
}

@Composable
fun BoxScope.Hand(
    painter: Painter,
    position: HandPosition,
    rotation: () -> Float,
    scale: Float = 1.0f,
) {
    // Intrinsic pixel size times the dial scale, converted to dp below so the hand matches the
    // scaled dial.
    val drawableSize = painter.intrinsicSize * scale

    Image(
        painter = painter,
        contentDescription = "",
        modifier = Modifier
            .align(alignment = position.alignment)
            .size(width = drawableSize.width.toDp(), height = drawableSize.height.toDp())
            .then(
                when (position) {
                    HandPosition.Center -> {
                        // Pivot sits half the hand's width above its bottom edge, e.g. 20 by 200
                        // px gives 10 / 200 = 0.05, so the origin is at y 0.95.
                        val bottomMargin = (drawableSize.width / 2) / drawableSize.height
                        Modifier.graphicsLayer {
                            transformOrigin = TransformOrigin(0.5f, 1.0f - bottomMargin)
                            rotationZ = rotation()
                        }
                    }
                    HandPosition.Left,
                    HandPosition.Right,
                    -> Modifier.graphicsLayer {
                        // Side hands spin about their own middle.
                        transformOrigin = TransformOrigin.Center
                        rotationZ = rotation()
                    }
                }
            ),
    )
}

val minAnimationTime: Duration = 0.7.toDuration(DurationUnit.SECONDS)
val animationTimePerFullLap: Duration = 2.toDuration(DurationUnit.SECONDS)
/**
 * Two seconds over 360 is about 5.56 ms, which inWholeMilliseconds later truncates to 5 ms per
 * degree.
 */
val animationTimePerDegree: Duration = animationTimePerFullLap / 360

@Composable
fun BoxScope.HandAnimated(
    painter: Painter,
    position: HandPosition,
    rotation: Float,
    animated: Boolean = true,
    scale: Float = 1.0f,
) {
    // Seeded only once; later angles arrive through the keyed effect below.
    val rotationAnimatable = remember { Animatable(rotation) }
    // A new rotation cancels any running tween and starts again from the value it had reached.
    LaunchedEffect(rotation) {
        if (!animated) {
            rotationAnimatable.snapTo(rotation)
        } else {
            // The hand should start either to be increased or decreased based on the target direction
            val currentValue = changeCurrent(rotationAnimatable.value, rotation)
            // Duration is 5 ms per degree with a 700 ms floor, e.g. 90 degrees gives 450, raised
            // to 700, and 180 degrees gives 900.
            val animationTime = maxOf(minAnimationTime.inWholeMilliseconds, (abs(currentValue - rotation) * animationTimePerDegree.inWholeMilliseconds).toLong()).toInt()
            // The shifted start differs from the old angle by a multiple of 360, so the jump is
            // not visible.
            rotationAnimatable.snapTo(currentValue)
            rotationAnimatable.animateTo(
                targetValue = rotation,
                animationSpec = tween(durationMillis = animationTime, easing = LinearOutSlowInEasing),
            )
        }
    }
    Hand(painter, position, { rotationAnimatable.value }, scale)
}

@Composable
fun Overlay(
    modifier: Modifier = Modifier,
    painter: Painter,
    scale: Float,
) {
    val drawableSize = painter.intrinsicSize * scale
    Image(
        painter = painter,
        contentDescription = "",
        modifier = modifier.size(width = drawableSize.width.toDp(), height = drawableSize.height.toDp()),
    )
}

@Composable
fun Watch(
    modifier: Modifier = Modifier,
    main: Painter,
    hands: @Composable BoxScope.(scale: Float) -> Unit,
) {
    // Stays 1 until the dial reports its first measured size.
    var scale by remember { mutableFloatStateOf(1.0f) }

    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        Image(
            painter = main,
            contentDescription = "",
            modifier = modifier
                .onSizeChanged { size ->
                    scale = minOf(size.height / main.intrinsicSize.height, size.width / main.intrinsicSize.width)
                },
        )
        hands(scale)
    }
}

// Moves the current angle by a full lap so the hand turns the shorter way towards the desired angle.
internal fun changeCurrent(current: Float, desired: Float): Float {
    val full = 360.0f
    val normCur = current % full
    val normDes = desired % full

    // Clockwise distance from current to desired; the next line gives the counter-clockwise one.
    val today = (normDes - normCur + full) % full
    val yesterday = (normCur - normDes + full) % full

    // E.g. current 350, desired 10: distances 20 and 340, so the start becomes -10 and the hand
    // moves 20 degrees forward.
    return if (today <= yesterday && normDes < normCur) {
        normCur - full
    } else if (today > yesterday && normDes > normCur) {
        normCur + full
    } else {
        normCur
    }
}

@Composable
fun Float.toDp(): Dp {
    // Treats the receiver as pixels and divides by screen density.
    return (this / LocalDensity.current.density).dp
}
