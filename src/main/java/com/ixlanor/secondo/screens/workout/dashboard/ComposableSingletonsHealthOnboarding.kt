/*
 * Holds one reusable composable lambda that renders any metric list item as a full-width
 * MetricCard, passing false and an info handler that does nothing.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixlanor.watch.workout.MetricListItem

internal object `ComposableSingletons$HealthOnboardingKt` {
  // Full-width metric card
  internal var `lambda$-1582288724`: @Composable (MetricListItem<*>) -> Unit = { metric ->
    MetricCard(Modifier.fillMaxWidth(1.0f), metric, false, onInfoClicked = { })
  }
}
