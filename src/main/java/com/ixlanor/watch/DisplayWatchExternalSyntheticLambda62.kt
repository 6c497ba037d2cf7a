/*
 * Stores one value and a tag; invoke casts the value to ReadFileResult.Failure for tag 0,
 * otherwise to DebugSettingsPresenter, then returns that handler's result.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.DebugSettingsPresenter
import com.ixlanor.watch.device.files.ReadFileResult

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda62(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            // A value of the wrong type throws ClassCastException here.
            0 -> DisplayWatch.`fetchWatchApps$lambda$75`(captured as ReadFileResult.Failure)
            else -> DebugSettingsPresenter.`debugPageButtonsHandler$lambda$29`(captured as DebugSettingsPresenter)
        }
    }
}
