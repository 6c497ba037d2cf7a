/*
 * Shows a sleep detail screen in Compose. A view model built on the watch fitness provider
 * supplies last-night and last-week sleep flows, which are collected into state and passed to
 * SleepScreen with the profile bedtime and a chart theme. Opening the screen marks the sleep-score
 * what's-new badge as seen. Back and history clicks go through mainController, and dismissal runs
 * a card exit animation before notifying the listener.
 */
package com.ixlanor.secondo.screens.workout.sleep

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.workout.SleepViewModel

internal class WorkoutSleepDetailFragment : ComposeFragment(), Dismissible {

    companion object {
        fun newInstance(): WorkoutSleepDetailFragment {
            return WorkoutSleepDetailFragment()
        }
    }

    override val name: String = "WorkoutSleepDetailFragment"

    @Composable
    override fun ComposeContent() {
        // remember keeps one view model across recompositions instead of building a new one each
        // time.
        val model = remember { SleepViewModel(ProviderFactory.watch.fitness()) }
        val lastNightFlow = model.observeLastNightSleepData()
        val graphFlow = model.observeLastWeekSleepData()
        // Both values stay null until their flow first emits, so SleepScreen must accept a null
        // summary and null history.
        val lastNight by lastNightFlow.collectAsStateWithLifecycle(initialValue = null)
        val lastWeek by graphFlow.collectAsStateWithLifecycle(initialValue = null)

        // Bedtime is read once, on first composition, so later profile changes are not seen while
        // the screen stays composed.
        val bedtime = remember { ProviderFactory.watch.fitness().profile.bedtime }

        // The Unit key makes this run once each time the screen enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            WhatsNewBadgeProvider.markAsSeen(WhatsNewFeature.SleepScore)
        }

        val theme = remember { getChartViewTheme() }

        SleepScreen(
            summary = lastNight,
            weeklyHistoryData = lastWeek,
            bedtime = bedtime,
            chartTheme = theme,
            onBackClick = { mainController.goBack() },
            onHistoryClick = { mainController.gotoNextFragment(WorkoutSleepHistoryFragment.newInstance()) },
        )
    }

    override fun dismiss(listener: OnDismissedListener) {
        // The listener is notified only from onEnd, after the exit animation finishes.
        exitCardRevealAnim(
            fragment = this,
            rootView = binding.root,
            fadeOverlay = binding.fadeOverlay,
            cardBounds = cardBounds,
            onEnd = { listener.onDismissed() },
        )
    }
}
