/*
 * Calls WorkoutDailyGoalHistoryFragment with the stored items, index and click handler, plus the
 * composer and flags it receives.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.runtime.Composer

class WorkoutDailyGoalHistoryLambda(val items: List<Any?>, val onClick: (Any?) -> Unit, val index: Int) : Function2<Composer, Int, Unit> {
    public override fun invoke(p1: Composer, p2: Int) {
        WorkoutDailyGoalHistoryFragment(items, index, onClick, p1, p2)
    }
}
