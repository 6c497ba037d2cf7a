package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.ScrollState
import com.ixlanor.watch.workout.MetricListItem
import com.ixlanor.watch.workout.SessionListItem

/**
 * What the dashboard's guided tour works on: the page's scroll state, the height in pixels of the header above the
 * cards, and the workout and figures the page shows.
 */
class HealthOnboardingUIState(
    val scrollState: ScrollState,
    val headerHeight: Int,
    val session: SessionListItem?,
    val metrics: List<MetricListItem<*>>,
)
