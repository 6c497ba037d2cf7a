/*
 * Drives one chart property at a time with an Android ValueAnimator. Each animate call cancels the
 * animator already running, then tweens the property between two values and asks the chart to
 * redraw after every step. The caller's onStart and onEnd hooks are tied to Android's start and
 * end callbacks.
 */
package com.ixlanor.watch.display

import android.animation.Animator as AndroidAnimator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.ixlanor.watch.graphs.AnimatableProperty
import com.ixlanor.watch.graphs.Animator
import com.ixlanor.watch.graphs.Chart

/**
 * Animates a property of [chart] with Android's [ValueAnimator], the chart redrawn at each step.
 */
public class AndroidChartAnimator(private val chart: Chart) : Animator {
    private var running: ValueAnimator? = null

    override fun animate(
        property: AnimatableProperty<Float>,
        from: Float?,
        to: Float?,
        duration: Long,
        delay: Long,
        onStart: () -> Unit,
        onEnd: () -> Unit,
    ) {
        // Cancelling first stops two animators from writing the same property. The cancelled one's
        // onEnd still runs, because Android ends an animator when it is cancelled.
        running?.cancel()
        // A null bound is the property's value at this moment, read once. For example, animate(p,
        // null, 1f, …) runs from wherever p is now to 1.
        running = ValueAnimator.ofFloat(from ?: property.get(), to ?: property.get()).apply {
            this.duration = duration
            startDelay = delay
            addUpdateListener {
                property.set(it.animatedValue as Float)
                chart.onDataUpdated()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: AndroidAnimator) = onStart()

                override fun onAnimationEnd(animation: AndroidAnimator) = onEnd()
            })
            start()
        }
    }

    override fun cancel() {
        running?.cancel()
        running = null
    }
}
