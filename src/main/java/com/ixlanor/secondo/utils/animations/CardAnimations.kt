package com.ixlanor.secondo.utils.animations

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * A screen's way out into the dashboard card it grew from: [rootView] (an [ExpandableCardView]) shrinks from its whole
 * size to [cardBounds] while [fadeOverlay] fades in over the content; then [onEnd]. Without card bounds, or once the
 * screen's view is gone, [onEnd] runs at once.
 */
fun exitCardRevealAnim(fragment: Fragment, rootView: View, fadeOverlay: View, cardBounds: Rect?, onEnd: () -> Unit) {
    if (cardBounds == null || rootView !is ExpandableCardView || fragment.view == null) {
        onEnd()
        return
    }
    val whole = Rect(0, 0, rootView.width, rootView.height)
    fadeOverlay.fadeInAnimator(EXIT_DURATION, FastOutSlowInInterpolator()).start()
    rootView.createAnimator(whole, cardBounds, EXIT_DURATION, FastOutSlowInInterpolator(), makeBigger = false, onAnimationEnd = onEnd).start()
}

fun View.fadeInAnimator(duration: Long, interpolator: TimeInterpolator): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 1f).apply {
        setDuration(duration)
        setInterpolator(interpolator)
    }

fun View.fadeOutAnimator(duration: Long, interpolator: TimeInterpolator): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 0f).apply {
        setDuration(duration)
        setInterpolator(interpolator)
    }

fun View.rotateAnimator(from: Float, to: Float, interpolator: TimeInterpolator, duration: Long): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ROTATION, from, to).apply {
        setDuration(duration)
        setInterpolator(interpolator)
    }

private const val EXIT_DURATION = 300L
