/*
 * Suspending wrapper that passes the stand goal unchanged to setStandGoal on the view model.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.watch.HealthSettingsViewModel

internal suspend fun updateStandGoal(viewModel: HealthSettingsViewModel, standGoal: Int) {
    viewModel.setStandGoal(standGoal)
}
