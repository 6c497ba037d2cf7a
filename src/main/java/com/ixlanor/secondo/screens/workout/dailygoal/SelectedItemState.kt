/*
 * Pairs a DailyGoalsProgressItem with an Offset and an IntSize; as a data class, its equality
 * covers all three.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.ixlanor.watch.workout.DailyGoalsProgressItem

data class SelectedItemState(
    val data: DailyGoalsProgressItem,
    val position: Offset,
    val size: IntSize,
)
