package com.ixlanor.secondo.screens.workout.calories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.workout.CaloriesViewModel

class WorkoutCaloriesDetailFragment : ComposeFragment(), Dismissible {
    override val name: String = "WorkoutCaloriesDetailFragment"

    @Composable override fun ComposeContent() {
        // remember keeps one view model across recompositions; without it each recomposition would
        // build a new one and resubscribe every flow.
        val viewModel = remember { CaloriesViewModel(ProviderFactory.watch.fitness()) }
        // Both stay null until their flow first emits, so CaloriesScreen must accept null
        // meanwhile.
        val caloriesToday by viewModel.observeCaloriesToday().collectAsStateWithLifecycle(null)
        val calories by viewModel.observeCaloriesLastWeek().collectAsStateWithLifecycle(null)
        // Starts at 0, so the total shows "0" before the first emission.
        val caloriesTotal by viewModel.observeCaloriesTodaySummary().collectAsStateWithLifecycle(0)

        CaloriesScreen(
            caloriesToday = caloriesToday,
            calories = calories,
            caloriesTotal = caloriesTotal.toString(),
            chartTheme = remember { getChartViewTheme() },
            highlightColor = LocalAppColorHighlight.current.value,
            onBack = { mainController.goBack() },
            onHistoryClick = { mainController.gotoNextFragment(WorkoutCaloriesHistoryFragment.newInstance()) },
        )
    }

    override fun dismiss(listener: OnDismissedListener) {
        // The listener is called from the callback handed to the exit animation, not directly
        // here.
        exitCardRevealAnim(binding.root, binding.fadeOverlay, cardBounds) {
            listener.onDismissed()
        }
    }

    companion object {
        fun newInstance() = WorkoutCaloriesDetailFragment()
    }
}
