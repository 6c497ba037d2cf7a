/*
 * Feeds its two captured values into either a DisplayWatch method or runActionWithState, chosen by
 * classId, with every value but 0 taking the latter.
 */
package com.ixlanor.watch

import androidx.compose.runtime.MutableState
import com.ixlanor.secondo.screens.workout.dailygoal.runActionWithState

// Shared Function0 for several lambdas; classId selects which body runs.
class DisplayWatchExternalSyntheticLambda29(val first: Any?, val classId: Int, val second: Any?) : Function0<Any?> {

    override fun invoke(): Any? = when (classId) {
        // Arguments go in reverse field order here: second as the String, first as the List.
        0 -> DisplayWatch.`lambda$label$lambda$45$lambda$44$lambda$42`(second as String, first as List<*>)
        else -> runActionWithState(first as Function0<*>, second as MutableState<*>)
    }
}
