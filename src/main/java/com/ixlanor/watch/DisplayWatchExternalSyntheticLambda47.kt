/*
 * Defers one of two calls until invoke runs: tag 0 passes the captured value as a RemoteApp, and
 * any other tag passes it as a CallsTextFragment.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.settings.displaynotifications.CallsTextFragment
import com.ixlanor.watch.display.RemoteApp

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda47(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`disableAllApps$lambda$27`(captured as RemoteApp)
            else -> CallsTextFragment.`configureActions$lambda$7`(captured as CallsTextFragment)
        }
    }
}
