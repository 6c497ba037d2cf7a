/*
 * Lays out the health dashboard and reports every tap as a HealthDashboardClick through one
 * onClick, leaving navigation to the caller. HealthDashboardScreen stacks a top bar, a settings
 * button with its badge, and a scrolling column of cards. Each card is a DashboardCard, a
 * clickable Material card with a title over its content. DailyGoalsCard shows three GoalRows with
 * capped progress bars, MetricCard turns each MetricListItem kind into a title and a text value,
 * and WorkoutCard shows the session's distance.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.DailyGoalsProgressItem
import com.ixlanor.watch.workout.HealthOnboardingState
import com.ixlanor.watch.workout.MetricListItem
import com.ixlanor.watch.workout.SessionListItem
import kotlinx.datetime.Clock

/** What a tap on the health dashboard asks for. */
sealed interface HealthDashboardClick {
    /** The settings icon. */
    data object Settings : HealthDashboardClick

    /** The daily goals card. */
    data object DailyGoals : HealthDashboardClick

    /** A figure card. */
    data class Metric(val metric: MetricListItem<*>) : HealthDashboardClick

    /** The latest workout's card. */
    data class Workout(val session: SessionListItem) : HealthDashboardClick
}

/**
 * The health dashboard: today's daily goals, the latest workout, and a card a figure (those [isMetricHidden] leaves).
 * The page scrolls with the onboarding state's scroll state; [settingsBadge] is drawn over the settings icon.
 */
@Composable
fun HealthDashboardScreen(
    goalData: DailyGoalsProgressItem?,
    metrics: List<MetricListItem<*>>,
    session: SessionListItem?,
    onboardingUiState: HealthOnboardingUIState,
    onboardingState: HealthOnboardingState,
    settingsBadge: (@Composable BoxScope.() -> Unit)?,
    backgroundColor: Color,
    chartTheme: ChartTheme,
    onClick: (HealthDashboardClick) -> Unit,
    isMetricHidden: (MetricListItem<*>) -> Boolean,
) {
    // Only the inner column scrolls, so the top bar and the settings button stay in place.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
    ) {
        TopBar(title = stringResource(R.string.health), content = `ComposableSingletons$HealthDashboardScreenKt`.`lambda$1285458960`)
        // Inside the Box, whatever is drawn after the IconButton sits on top of it. A null
        // settingsBadge falls back to a default.
        Box(modifier = Modifier.align(Alignment.End)) {
            IconButton(onClick = { onClick(HealthDashboardClick.Settings) }, content = `ComposableSingletons$HealthDashboardScreenKt`.`lambda$719736629`)
            (settingsBadge ?: `ComposableSingletons$HealthDashboardScreenKt`.`lambda$2001391641`)()
        }
        // The scroll state belongs to onboardingUiState, so the caller can read or set the scroll
        // position. Cards are spaced 12 dp apart.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(onboardingUiState.scrollState)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (goalData != null) {
                // The goals are rebuilt from the item's own step, stand and exercise goals. The
                // third bar gets goalData.exerciseEntry.
                DailyGoalsCard(
                    stepsEntry = { goalData.stepsEntry },
                    standEntry = { goalData.standEntry },
                    caloriesEntry = { goalData.exerciseEntry },
                    goals = HealthGoals(goalData.stepsGoal, goalData.standGoal, goalData.exerciseGoal),
                    chartTheme = chartTheme,
                    onInfoClicked = { onClick(HealthDashboardClick.DailyGoals) },
                )
            }
            if (session != null) {
                WorkoutCard(session) { onClick(HealthDashboardClick.Workout(session)) }
            }
            // Every visible card gets the same highlighted flag: true for any onboarding state
            // other than Inactive.
            metrics.filterNot(isMetricHidden).forEach { metric ->
                MetricCard(Modifier.fillMaxWidth(), metric, onboardingState != HealthOnboardingState.Inactive) {
                    onClick(HealthDashboardClick.Metric(metric))
                }
            }
        }
    }
}

/**
 * Today's steps, stand hours and the third goal against [goals], a bar each in the chart theme's colours. A tap
 * anywhere on the card calls [onInfoClicked].
 */
@Composable
fun DailyGoalsCard(
    stepsEntry: () -> BarEntry,
    standEntry: () -> BarEntry,
    caloriesEntry: () -> BarEntry,
    goals: HealthGoals,
    chartTheme: ChartTheme,
    onInfoClicked: () -> Unit,
) {
    // The whole card is one click target; the rows inside have no clicks of their own.
    DashboardCard(stringResource(R.string.daily_goals), onInfoClicked) {
        // Chart theme colours are Int values wrapped in Color for Compose.
        GoalRow(stringResource(R.string.steps_title), stepsEntry().value, goals.steps, Color(chartTheme.colors.walk))
        GoalRow(stringResource(R.string.dashboard_stand), standEntry().value, goals.stand, Color(chartTheme.colors.stand))
        GoalRow(stringResource(R.string.dashboard_exercise), caloriesEntry().value, goals.exercise, Color(chartTheme.colors.exercise))
    }
}

/**
 * A figure's card: its title and today's value. [highlighted] while the guided tour points at it; a tap calls
 * [onInfoClicked].
 */
@Composable
fun MetricCard(modifier: Modifier, metric: MetricListItem<*>, highlighted: Boolean, onInfoClicked: () -> Unit) {
    // Heart rate is the value that conditionalHeartrateValue gives for the current instant. It
    // shows "-" when the item or that result is null. Sleep shows "-" when it is null or empty.
    val (title, value) = when (metric) {
        is MetricListItem.Steps -> stringResource(R.string.steps_title) to metric.value.toString()
        is MetricListItem.Calories -> stringResource(R.string.workout_calories) to metric.value.toString()
        is MetricListItem.HeartRate -> stringResource(R.string.health_measurement_heart_rate_title) to
            (metric.value?.conditionalHeartrateValue(Clock.System.now())?.heartrate?.toString() ?: "-")
        is MetricListItem.Sleep -> stringResource(R.string.sleep) to (metric.value?.takeUnless { it.isEmpty() }?.totalSleep ?: "-")
    }
    // A highlighted card uses the primary colour; otherwise it uses surface.
    DashboardCard(title, onInfoClicked, modifier, if (highlighted) MaterialTheme.colors.primary else MaterialTheme.colors.surface) {
        Text(text = value, style = MaterialTheme.typography.h2, color = MaterialTheme.colors.onSurface)
    }
}

@Composable
private fun WorkoutCard(session: SessionListItem, onClick: () -> Unit) {
    DashboardCard(stringResource(R.string.health_workouts_latest_title), onClick) {
        // The distance is divided by 1000 and formatted with two decimals.
        Text(text = "%.2f km".format(session.distanceMeters / 1000), style = MaterialTheme.typography.h2, color = MaterialTheme.colors.onSurface)
    }
}

@Composable
private fun DashboardCard(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    color: Color = MaterialTheme.colors.surface,
    content: @Composable () -> Unit,
) {
    // clickable is added after the caller's modifier, so the card's size modifiers apply first.
    // The default modifier fills the width.
    Card(modifier = modifier.clickable(onClick = onClick), backgroundColor = color) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = title, style = MaterialTheme.typography.h3, color = MaterialTheme.colors.onSurface)
            content()
        }
    }
}

@Composable
private fun GoalRow(label: String, value: Int, goal: Int, color: Color) {
    Column {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(text = label, style = MaterialTheme.typography.body1, color = MaterialTheme.colors.onSurface)
            Text(text = "$value / $goal", style = MaterialTheme.typography.body1, color = MaterialTheme.colors.onSurface)
        }
        // The progress bar is capped at full. With goal 10,000, a value of 6,500 gives 0.65 and
        // 12,000 gives 1. A goal of 0 gives 0 instead of dividing by zero.
        LinearProgressIndicator(
            progress = if (goal > 0) (value.toFloat() / goal).coerceAtMost(1f) else 0f,
            modifier = Modifier.fillMaxWidth(),
            color = color,
        )
    }
}
