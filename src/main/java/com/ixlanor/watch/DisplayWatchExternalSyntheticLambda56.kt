package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.DebugSettingsPresenter

// Shared lambda class; classId selects which lambda body runs.
class DisplayWatchExternalSyntheticLambda56(
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Nothing is captured; classId 0 selects DisplayWatch, and every other value selects the
        // stats sender.
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchAppsInternal$lambda$10`()
            else -> DebugSettingsPresenter.`sendStats$lambda$19`()
        }
    }
}
