/*
 * Wraps one captured value and a tag as a zero-argument function; invoke casts the value to the
 * type the chosen handler expects and returns that handler's result.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.settings.displaynotifications.CallsTextFragment
import com.ixlanor.secondo.screens.workout.dailygoal.onProgressItemSelected
import com.ixlanor.watch.device.files.ReadFileResult
import com.ixlanor.watch.workout.DailyGoalsProgressItem

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda45(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Tags 0 and 1 are matched exactly, and every other tag reaches the else handler.
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchApps$lambda$37`(captured as ReadFileResult.Failure)
            1 -> CallsTextFragment.`configureActions$lambda$9`(captured as CallsTextFragment)
            else -> onProgressItemSelected(captured as DailyGoalsProgressItem)
        }
    }
}
