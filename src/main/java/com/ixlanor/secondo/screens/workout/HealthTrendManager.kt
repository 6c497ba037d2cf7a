/*
 * Expands and collapses the trend panel of a workout metric history screen, with one panel each
 * for the week, month and year periods. Every click on any of the three arrows toggles the panel
 * for whatever period activeWorkoutPeriod returns at that moment. expansionState records whether
 * each period's panel is open. A toggle reads that state, starts the matching animator set and
 * then flips it. Expanding fades the panel in, turns the arrow to -180 degrees and scrolls toward
 * the bottom, while collapsing turns the arrow back, fades the panel out and hides it. Nothing
 * responds to clicks until initClickListeners has been called.
 */
package com.ixlanor.secondo.screens.workout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.ixlanor.secondo.databinding.FragmentGenericWorkoutMetricHistoryBinding
import com.ixlanor.secondo.utils.gone
import com.ixlanor.secondo.utils.visible
import com.ixlanor.secondo.utils.animations.fadeInAnimator
import com.ixlanor.secondo.utils.animations.fadeOutAnimator
import com.ixlanor.secondo.utils.animations.rotateAnimator
import com.ixlanor.watch.workout.WorkoutPeriod

class HealthTrendManager(
    private val binding: FragmentGenericWorkoutMetricHistoryBinding,
    private val activeWorkoutPeriod: () -> WorkoutPeriod
) {
    /**
     * All periods start collapsed, and toggleTrendExpansion treats a missing key as false.
     */
    private val expansionState = mutableMapOf(
        WorkoutPeriod.WEEK to false,
        WorkoutPeriod.MONTH to false,
        WorkoutPeriod.YEAR to false
    )

    private val expandInterpolator = FastOutSlowInInterpolator()
    private val collapseInterpolator = FastOutSlowInInterpolator()

    /**
     * Both delayed transitions share one ChangeBounds, so the visibility change made right after
     * this call is animated in the chart's parent and inside the panel; a view that is not a
     * ViewGroup throws ClassCastException at the cast.
     */
    private fun applyChangeBoundsTransition(view: View, duration: Long, interpolator: TimeInterpolator) {
        val transition = ChangeBounds().apply {
            setDuration(duration)
            setInterpolator(interpolator)
        }
        TransitionManager.beginDelayedTransition(binding.chartView.parent as ViewGroup, transition)
        TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
    }

    private fun applyCollapseTransition(view: View) {
        // Collapse takes 250 ms, a little quicker than the 300 ms expand.
        applyChangeBoundsTransition(view, 250, collapseInterpolator)
    }

    private fun applyExpandTransition(view: View) {
        applyChangeBoundsTransition(view, 300, expandInterpolator)
    }

    private fun collapseTrends() {
        val container = getTrendContainer()
        AnimatorSet().apply {
            playTogether(
                createArrowCollapseAnimator(),
                createFadeOutAnimator()
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The bounds transition begins before gone() so that the height change is
                    // animated rather than jumping.
                    applyCollapseTransition(container)
                    container.gone()
                }
            })
        }.start()
    }

    private fun createArrowCollapseAnimator(): ObjectAnimator {
        // Turns the arrow from -180 back to 0 degrees over 150 ms, the reverse of the expand
        // rotation.
        return getArrowImage().rotateAnimator(from = -180f, to = 0f, collapseInterpolator, 150)
    }

    private fun createArrowExpandAnimator(): ObjectAnimator {
        return getArrowImage().rotateAnimator(from = 0f, to = -180f, expandInterpolator, 200)
    }

    private fun createFadeInAnimator(): ObjectAnimator {
        return getTrendContainer().fadeInAnimator(400, expandInterpolator)
    }

    private fun createFadeOutAnimator(): ObjectAnimator {
        return getTrendContainer().fadeOutAnimator(250, collapseInterpolator)
    }

    private fun createSmoothScrollAnimator(): ValueAnimator {
        val scrollView = binding.scrollView
        // Runs from the current scrollY to the view's bottom edge; for example, scrollY 0 and
        // bottom 1800 scroll toward 1800 over 300 ms.
        return ValueAnimator.ofInt(scrollView.scrollY, scrollView.bottom).apply {
            duration = 300
            addUpdateListener { it ->
                scrollView.scrollTo(0, it.animatedValue as Int)
            }
        }
    }

    private fun expandTrends() {
        val container = getTrendContainer()
        // Alpha is zeroed before the set starts so the panel does not show at full opacity when
        // visible() runs, before the fade-in begins.
        container.alpha = 0f

        val animatorSet = AnimatorSet().apply {
            playTogether(
                createArrowExpandAnimator(),
                createFadeInAnimator(),
                createSmoothScrollAnimator()
            )
        }

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                container.visible()
                applyExpandTransition(container)
            }
        })

        animatorSet.start()
    }

    private fun getArrowImage(): View {
        // The when covers all three periods, so the arrow always matches the active period, not
        // the one whose arrow was clicked.
        return when (activeWorkoutPeriod()) {
            WorkoutPeriod.WEEK -> binding.trendWeek.arrow
            WorkoutPeriod.MONTH -> binding.trendMonth.arrow
            WorkoutPeriod.YEAR -> binding.trendYear.arrow
        }
    }

    private fun getTrendContainer(): View {
        return when (activeWorkoutPeriod()) {
            WorkoutPeriod.WEEK -> binding.trendWeek.container
            WorkoutPeriod.MONTH -> binding.trendMonth.container
            WorkoutPeriod.YEAR -> binding.trendYear.container
        }
    }

    private fun toggleTrendExpansion() {
        // The state is read before animating and written afterward; both lookups call
        // activeWorkoutPeriod() again and assume it returns the same period.
        val isExpanded = expansionState[activeWorkoutPeriod()] ?: false
        if (isExpanded) collapseTrends() else expandTrends()
        expansionState[activeWorkoutPeriod()] = !isExpanded
    }

    fun initClickListeners() {
        // All three arrows share one handler, which acts on the active period's panel.
        binding.trendWeek.arrow.setOnClickListener { toggleTrendExpansion() }
        binding.trendMonth.arrow.setOnClickListener { toggleTrendExpansion() }
        binding.trendYear.arrow.setOnClickListener { toggleTrendExpansion() }
    }
}
