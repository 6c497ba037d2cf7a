/*
 * A no-argument function whose switching_field picks the call: 0 returns
 * DebugWatchThemeFragment.emptyThemeCallback(), and any other value returns
 * workoutScreenCallback() from ComposableSingletons$WorkoutScreenKt.
 */
package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.behaviour.workout.`ComposableSingletons$WorkoutScreenKt`

class DebugWatchThemeFragmentExternalSyntheticLambda34(
    @JvmField val switching_field: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (switching_field) {
            0 -> DebugWatchThemeFragment.emptyThemeCallback()
            else -> `ComposableSingletons$WorkoutScreenKt`.workoutScreenCallback()
        }
    }
}
