/*
 * Hosts the health dashboard as Compose content. ComposeContent builds one view model per figure,
 * collects their flows with lifecycle awareness, and passes today's goal item, four figures and
 * the last processed workout to HealthDashboardScreen. The workout comes from a session listener
 * registered between onStart and onStop. The listener writes into Compose state, so the screen
 * recomposes when a session arrives. Taps come back as HealthDashboardClick values, and onClick
 * turns each into the next fragment.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.settings.health.HealthSettings
import com.ixlanor.secondo.screens.workout.calories.WorkoutCaloriesDetailFragment
import com.ixlanor.secondo.screens.workout.dailygoal.WorkoutDailyGoalHistoryFragment
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsFragment
import com.ixlanor.secondo.screens.workout.heartrate.WorkoutHeartRateDetailFragment
import com.ixlanor.secondo.screens.workout.sleep.WorkoutSleepDetailFragment
import com.ixlanor.secondo.screens.workout.steps.WorkoutStepsFragment
import com.ixlanor.secondo.widget.chart.getChartViewTheme
import com.ixlanor.watch.fitness.LocationEntry
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.SessionListener
import com.ixlanor.watch.workout.CaloriesViewModel
import com.ixlanor.watch.workout.DailyGoalHistoryViewModel
import com.ixlanor.watch.workout.HealthOnboardingState
import com.ixlanor.watch.workout.HeartRateViewModel
import com.ixlanor.watch.workout.MetricListItem
import com.ixlanor.watch.workout.SessionListItem
import com.ixlanor.watch.workout.SleepViewModel
import com.ixlanor.watch.workout.StepsViewModel
import kotlinx.datetime.Clock

/**
 * The health dashboard: today's goals and figures from the watch's fitness data, and the workout last processed
 * while it is open. Each card opens its detail screen; the settings icon opens the health settings.
 */
class HealthDashboardFragment : ComposeFragment() {
    override val name = "HealthDashboardFragment"

    /**
     * Starts null, which hides the workout card. Only the listener sets it, when a session
     * finishes preprocessing while the fragment is started.
     */
    private var session by mutableStateOf<SessionListItem?>(null)

    private val sessionListener = object : SessionListener {
        override suspend fun onCompletedPreProcess(session: Session, locations: List<List<LocationEntry>>) {
            // The session is converted using the profile's measurement setting as it is when the
            // session completes.
            this@HealthDashboardFragment.session = SessionListItem.fromSession(session, ProviderFactory.watch.fitness().getProfile().measurement)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, before super.onStop, so sessions completed
        // while the fragment is stopped do not reach it.
        ProviderFactory.watch.fitness().registerSessionListener(sessionListener)
    }

    override fun onStop() {
        ProviderFactory.watch.fitness().unregisterSessionListener(sessionListener)
        super.onStop()
    }

    @Composable
    override fun ComposeContent() {
        val fitness = ProviderFactory.watch.fitness()
        // remember keeps one view model across recompositions. LaunchedEffect, keyed on it, calls
        // start once per entry into composition.
        val goalModel = remember { DailyGoalHistoryViewModel(fitness) }
        LaunchedEffect(goalModel) { goalModel.start() }
        val goalItems by goalModel.observeItems().collectAsStateWithLifecycle(emptyList())
        // Each figure shows its initial value (0, 0, null, null) until its flow first emits, and
        // collection pauses while the lifecycle is below STARTED.
        val steps by remember { StepsViewModel(fitness).observeStepsTodaySummary() }.collectAsStateWithLifecycle(0)
        val calories by remember { CaloriesViewModel(fitness).observeCaloriesTodaySummary() }.collectAsStateWithLifecycle(0)
        val heartRate by remember { HeartRateViewModel(fitness).observeLiveHeartRateData() }.collectAsStateWithLifecycle(null)
        val sleep by remember { SleepViewModel(fitness).observeLastNightSleepData() }.collectAsStateWithLifecycle(null)
        // Rebuilt on every recomposition in the fixed order Steps, Calories, HeartRate, Sleep,
        // which is the order of the cards.
        val metrics = listOf(MetricListItem.Steps(steps), MetricListItem.Calories(calories), MetricListItem.HeartRate(heartRate), MetricListItem.Sleep(sleep))
        val theme = remember { getChartViewTheme() }

        // goalData is the first goal item whose timePeriod contains the current instant; null
        // hides the goals card. The onboarding state is Inactive, so no card is highlighted.
        // isMetricHidden always returns false, so all four figures show.
        HealthDashboardScreen(
            goalData = goalItems.firstOrNull { Clock.System.now() in it.timePeriod },
            metrics = metrics,
            session = session,
            onboardingUiState = HealthOnboardingUIState(rememberScrollState(), 0, session, metrics),
            onboardingState = HealthOnboardingState.Inactive,
            settingsBadge = `ComposableSingletons$HealthDashboardFragmentKt`.`lambda$-115854905`,
            backgroundColor = MaterialTheme.colors.background,
            chartTheme = theme,
            onClick = ::onClick,
            isMetricHidden = { false },
        )
    }

    /**
     * Every click maps to exactly one new fragment. A workout opens its details by the session's
     * timestamp, and each figure opens the detail screen of its own kind.
     */
    private fun onClick(click: HealthDashboardClick) {
        val next = when (click) {
            HealthDashboardClick.Settings -> HealthSettings.newInstance()
            HealthDashboardClick.DailyGoals -> WorkoutDailyGoalHistoryFragment.newInstance()
            is HealthDashboardClick.Workout -> WorkoutDetailsFragment.newInstance(click.session.timestamp)
            is HealthDashboardClick.Metric -> when (click.metric) {
                is MetricListItem.Steps -> WorkoutStepsFragment.newInstance()
                is MetricListItem.Calories -> WorkoutCaloriesDetailFragment.newInstance()
                is MetricListItem.HeartRate -> WorkoutHeartRateDetailFragment.newInstance()
                is MetricListItem.Sleep -> WorkoutSleepDetailFragment.newInstance()
            }
        }
        mainController.gotoNextFragment(next)
    }

    companion object {
        fun newInstance() = HealthDashboardFragment()
    }
}
