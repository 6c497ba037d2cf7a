/*
 * Animates a slot item into and out of its dragged look. Both public calls feed animateHighlight,
 * which runs four animations together in one AnimatorSet: background opacity, icon opacity, title
 * opacity and lift (translationZ). Drag start lifts the item to AppSlotConfig.dragElevation and
 * fades its background in, and drag end reverses this.
 */
package com.ixlanor.secondo.widget.appslot

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

object DragItemHighlighter {

    fun onDragStarted(itemView: View, appIcon: View, title: View) {
        animateHighlight(
            duration = 300,
            interpolator = FastOutLinearInInterpolator(),
            targetElevation = AppSlotConfig.dragElevation,
            targetAlpha = 1f,
            startBgAlpha = 0f,
            endBgAlpha = 1f,
            itemView, appIcon, title
        )
    }

    /**
     * alpha is the opacity the icon and title settle at, so the caller can leave them faded rather
     * than fully opaque.
     */
    fun onDragEnded(alpha: Float, itemView: View, appIcon: View, title: View) {
        animateHighlight(
            duration = 250,
            interpolator = LinearOutSlowInInterpolator(),
            targetElevation = 0f,
            targetAlpha = alpha,
            startBgAlpha = 1f,
            endBgAlpha = 0f,
            itemView, appIcon, title
        )
    }

    private fun animateHighlight(
        duration: Long,
        interpolator: TimeInterpolator,
        targetElevation: Float,
        targetAlpha: Float,
        startBgAlpha: Float,
        endBgAlpha: Float,
        itemView: View,
        appIcon: View,
        appTitle: View
    ) {
        // Drawable alpha is an int from 0 to 255, not a View property, so it is set by hand on
        // each frame; a value of 0.5 gives 127. itemView must have a background drawable.
        val backgroundAlphaAnim = ValueAnimator.ofFloat(startBgAlpha, endBgAlpha).apply {
            addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                itemView.background.alpha = (value * 255).toInt()
            }
        }

        // With only a target value given, these animators start from the view's current value, so
        // an interrupted highlight carries on from where it stopped, while the background always
        // jumps to startBgAlpha.
        val iconAlpha = ObjectAnimator.ofFloat(appIcon, View.ALPHA, targetAlpha)
        val titleAlpha = ObjectAnimator.ofFloat(appTitle, View.ALPHA, targetAlpha)
        val elevation = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Z, targetElevation)

        // The duration and interpolator set on the AnimatorSet apply to all four child animators,
        // so they move in step.
        AnimatorSet().apply {
            this.duration = duration
            this.interpolator = interpolator
            playTogether(backgroundAlphaAnim, iconAlpha, titleAlpha, elevation)
            start()
        }
    }
}
