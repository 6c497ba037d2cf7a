/*
 * Holds one captured value and a tag; invoke hands it on as a String for tag 0, otherwise as a
 * MutableState<Boolean>.
 */
package com.ixlanor.watch

import androidx.compose.runtime.MutableState
import com.ixlanor.secondo.screens.workout.dailygoal.onHistoryStateChanged

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda53(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    /**
     * The MutableState cast checks only the raw type, not its Boolean type argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchAppsInternal$lambda$26`(captured as String)
            else -> onHistoryStateChanged(captured as MutableState<Boolean>)
        }
    }
}
