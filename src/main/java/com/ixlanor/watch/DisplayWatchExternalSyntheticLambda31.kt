/*
 * Routes the one captured value to one of three callees by classId; values other than 0 and 1,
 * negatives included, reach updateState.
 */
package com.ixlanor.watch

import androidx.compose.runtime.MutableState
import com.ixlanor.secondo.screens.debugsettings.DebugPreferencesFragment
import com.ixlanor.secondo.screens.workout.dailygoal.updateState

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda31(val classId: Int, val captured: Any?) : Function0<Any?> {

    override fun invoke(): Any? = when (classId) {
        // Casting to List<*> checks only that the value is a List; element types go unchecked.
        0 -> DisplayWatch.`lambda$updateFileList$lambda$8`(captured as List<*>)
        1 -> DebugPreferencesFragment.runCallback(captured as Function1<*, *>)
        else -> updateState(captured as MutableState<*>)
    }
}
