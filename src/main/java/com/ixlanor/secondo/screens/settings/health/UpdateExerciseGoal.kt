/*
 * Suspending wrapper that passes the exercise goal unchanged to setExerciseGoal on the view model.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.watch.HealthSettingsViewModel

internal suspend fun updateExerciseGoal(viewModel: HealthSettingsViewModel, exerciseGoal: Int) {
    viewModel.setExerciseGoal(exerciseGoal)
}
