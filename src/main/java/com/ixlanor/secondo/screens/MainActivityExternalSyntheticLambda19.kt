/*
 * A zero-argument function that uses classId to pick one of three callbacks and passes it the
 * single captured value.
 */
package com.ixlanor.secondo.screens

import androidx.fragment.app.Fragment
import com.ixlanor.secondo.screens.debugsettings.debugSettingsCallback
import com.ixlanor.secondo.screens.workout.dashboard.healthDashboardCallback

@Suppress("UNCHECKED_CAST")
public class MainActivityExternalSyntheticLambda19(private val classId: Int, private val captured: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        // captured must have the type classId expects: a Fragment for 0, a function otherwise. Any
        // id other than 0 or 1 goes to the health dashboard.
        return when (classId) {
            0 -> MainActivity.fragmentCallback(captured as Fragment)
            1 -> debugSettingsCallback(captured as (Any?) -> Unit)
            else -> healthDashboardCallback(captured as (Any?) -> Unit)
        }
    }
}
