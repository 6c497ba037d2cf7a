/*
 * A no-argument function whose switching_field picks the call: 0 passes capturedValue as a
 * MutableState to rememberThemeState$lambda$5, and any other value casts it to
 * WorkoutMetricDetailFragment for onMetricDetailAction$lambda$4.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.MutableState

import com.ixlanor.secondo.screens.workout.detail.WorkoutMetricDetailFragment

class DebugWatchThemeFragmentExternalSyntheticLambda16(
    @JvmField val switching_field: Int,
    @JvmField val capturedValue: Any?
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (switching_field) {
            0 -> DebugWatchThemeFragment.`rememberThemeState$lambda$5`(capturedValue as MutableState<*>)
            else -> WorkoutMetricDetailFragment.`onMetricDetailAction$lambda$4`(capturedValue as WorkoutMetricDetailFragment)
        }
    }
}
