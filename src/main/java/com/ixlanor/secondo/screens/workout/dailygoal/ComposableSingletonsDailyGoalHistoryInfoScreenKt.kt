/*
 * Holds one reusable composable that builds a fixed SelectedItemState and renders
 * HistoryInfoScreen with it, so the screen gets sample input without live data. The lambda is
 * wrapped once by composableLambdaInstance and stored in an object field, so every caller shares
 * the same instance.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.workout.DailyGoalsProgressItem

object `ComposableSingletons$DailyGoalHistoryInfoScreenKt` {

    /**
     * composableLambdaInstance takes the numeric key, and the false flag marks the lambda as
     * untracked.
     */
    internal val `lambda$1006311843`: @Composable () -> Unit = composableLambdaInstance(
        1006311843,
        false,
        @Composable {
            // Position and size are zero, so the item sits at the origin with no extent. Each bar
            // entry has index 100 and value 100, against goals of 3000 steps, 1000 activity
            // minutes and 4000 move cues, with the day marked as missed.
            val selectedItem = SelectedItemState(
                data = DailyGoalsProgressItem(
                    period = TimePeriod.none(),
                    tabTitle = "",
                    stepsBarEntry = BarEntry(
                        index = 100,
                        name = "",
                        primaryValue = 100,
                        primaryValueText = "",
                        secondaryText = "",
                        animate = true
                    ),
                    activeTimeBarEntry = BarEntry(
                        index = 100,
                        name = "",
                        primaryValue = 100,
                        primaryValueText = "",
                        secondaryText = "",
                        animate = true
                    ),
                    moveCueBarEntry = BarEntry(
                        index = 100,
                        name = "",
                        primaryValue = 100,
                        primaryValueText = "",
                        secondaryText = "",
                        animate = true
                    ),
                    stepsGoal = 3000,
                    activityMinutesGoal = 1000,
                    moveCueGoal = 4000,
                    missedDay = true,
                ),
                position = Offset.Zero,
                size = IntSize.Zero,
            )

            // The trailing lambda is a no-op, so any callback the screen fires does nothing.
            HistoryInfoScreen(selectedItem) {}
        }
    ) as @Composable () -> Unit
}
