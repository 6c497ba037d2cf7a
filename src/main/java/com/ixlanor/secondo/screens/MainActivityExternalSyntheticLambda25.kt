/*
 * A zero-argument function that runs the activity callback on the captured MainActivity when
 * classId is 0, and the debug settings action for any other id.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.screens.debugsettings.debugSettingsAction

@Suppress("UNCHECKED_CAST")
public class MainActivityExternalSyntheticLambda25(private val classId: Int, private val captured: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> MainActivity.activityCallback(captured as MainActivity)
            else -> debugSettingsAction(captured as (Any?) -> Unit)
        }
    }
}
