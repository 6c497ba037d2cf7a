/*
 * Keeps reusable composable lambdas for the health dashboard: two empty box contents, a settings
 * icon, and two previews. The icon is tinted with SrcIn blending, so only its opaque pixels take
 * the theme's onBackground colour. The previews render HealthDashboardScreen and DailyGoalsCard
 * from HealthDashboardPreviewData with no-op callbacks.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.fitness.default
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.workout.HealthOnboardingState

/**
 * None of these lambdas captures outer state, so one stored instance per field can be handed to
 * any caller. In the dashboard preview, 100.dp.value.toInt() gives the plain number 100,
 * onboarding is Inactive and no settings badge is passed. The goals preview uses fixed bar values
 * of 1000 steps, 8 stand and 120 calories against HealthGoals.default().
 */
internal object `ComposableSingletons$HealthDashboardScreenKt` {
  // Empty box content
  internal var `lambda$1285458960`: @Composable BoxScope.() -> Unit = {}

  // Empty box content
  internal var `lambda$2001391641`: @Composable BoxScope.() -> Unit = {}

  // Settings icon tinted with the background content color
  internal var `lambda$719736629`: @Composable () -> Unit = {
    Image(
        modifier = Modifier.size(32.dp),
        painter = painterResource(R.drawable.ic_settings),
        contentDescription = stringResource(R.string.health),
        contentScale = ContentScale.Inside,
        colorFilter = BlendModeColorFilter(MaterialTheme.colors.onBackground, BlendMode.SrcIn))
  }

  // Dashboard preview
  internal var `lambda$-587919725`: @Composable () -> Unit = {
    HealthDashboardScreen(
        goalData = HealthDashboardPreviewData.goalData,
        metrics = HealthDashboardPreviewData.metrics,
        session = HealthDashboardPreviewData.session,
        onboardingUiState = HealthOnboardingUIState(
            rememberScrollState(), 100.dp.value.toInt(), HealthDashboardPreviewData.session,
            HealthDashboardPreviewData.metrics),
        onboardingState = HealthOnboardingState.Inactive,
        settingsBadge = null,
        backgroundColor = MaterialTheme.colors.secondaryVariant,
        chartTheme = HealthDashboardPreviewData.chartTheme,
        onClick = { },
        isMetricHidden = { false })
  }

  // Daily goals card preview
  internal var `lambda$315764912`: @Composable () -> Unit = {
    DailyGoalsCard(
        stepsEntry = { BarEntry(1000) },
        standEntry = { BarEntry(8) },
        caloriesEntry = { BarEntry(120) },
        goals = HealthGoals.default(),
        chartTheme = HealthDashboardPreviewData.chartTheme,
        onInfoClicked = { })
  }
}
