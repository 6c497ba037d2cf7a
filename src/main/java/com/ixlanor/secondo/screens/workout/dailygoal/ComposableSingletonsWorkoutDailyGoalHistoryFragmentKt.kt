/*
 * Keeps two shared composable lambdas: a grid item body that draws nothing, and one that calls
 * DailyGoalHistoryScreen with an empty list and the Year tab. Each is wrapped once by
 * composableLambdaInstance, so callers reuse the same instance.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ixlanor.watch.AndroidDateFormatter
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.HistoryState
import java.util.Locale

public object ComposableSingletonsWorkoutDailyGoalHistoryFragment {

    // Empty grid item content
    internal val `lambda$-333831936`: @Composable LazyGridItemScope.(Int) -> Unit = composableLambdaInstance(
        -333831936,
        false,
        @Composable { _: LazyGridItemScope, _: Int -> }
    ) as @Composable LazyGridItemScope.(Int) -> Unit

    internal val `lambda$302927930`: @Composable () -> Unit = composableLambdaInstance(
        302927930,
        false,
        @Composable {
            // All four trailing callbacks are no-ops. The formatter gets the EEEE pattern and a
            // fixed English locale, so its output does not follow the device locale.
            DailyGoalHistoryScreen(
                list = emptyList(),
                state = HistoryState(
                    historyTab = HistoryPeriodTab.Year,
                    dateFormatter = AndroidDateFormatter("EEEE", Locale.ENGLISH),
                ),
                {},
                {},
                {},
                {},
            )
        }
    ) as @Composable () -> Unit
}
