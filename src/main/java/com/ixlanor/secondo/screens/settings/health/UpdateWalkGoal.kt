/*
 * Suspending wrapper that passes the walk goal unchanged to setWalkGoal on the view model.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.watch.HealthSettingsViewModel

internal suspend fun updateWalkGoal(viewModel: HealthSettingsViewModel, walkGoal: Int) {
    viewModel.setWalkGoal(walkGoal)
}
