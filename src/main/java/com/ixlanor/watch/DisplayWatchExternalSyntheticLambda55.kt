/*
 * Parameterless function keyed by a tag: 0 and 1 each select a named handler, and any other tag
 * runs the third, so every tag value dispatches somewhere.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.DebugSettingsPresenter
import com.ixlanor.watch.filter.Application

// Shared lambda class; classId selects which lambda body runs.
class DisplayWatchExternalSyntheticLambda55(
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchApps$lambda$63`()
            1 -> DebugSettingsPresenter.`onBootTimeClick$lambda$18`()
            else -> Application.`syncFilters$lambda$1`()
        }
    }
}
