/*
 * Parameterless function whose tag chooses among three handlers: 0 and 1 match exactly, and any
 * other value falls to the third.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.DebugSettingsPresenter
import com.ixlanor.secondo.screens.workout.dashboard.`ComposableSingletons$HealthDashboardScreenKt`

// Shared lambda class; classId selects which lambda body runs.
class DisplayWatchExternalSyntheticLambda60(
    val classId: Int
) : Function0<Any?> {

    /**
     * Holds no captured state, so the result depends only on the tag and the handler it selects.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`stopTracking$lambda$94`()
            1 -> DebugSettingsPresenter.`onMemoryUsageClick$lambda$26`()
            else -> `ComposableSingletons$HealthDashboardScreenKt`.healthDashboardPreviewAction()
        }
    }
}
