/*
 * Tag-switched zero-argument function holding one value; invoke casts it to WatchApp for tag 0 or
 * to SettingsPlugin otherwise, then returns the handler's result.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.settings.SettingsPlugin
import com.ixlanor.watch.display.WatchApp

// Shared lambda class; classId selects which captured lambda body runs.
class DisplayWatchExternalSyntheticLambda50(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> DisplayWatch.`fetchWatchApps$lambda$45`(captured as WatchApp)
            else -> SettingsPlugin.`watchAppsChangedReceived$lambda$1`(captured as SettingsPlugin)
        }
    }
}
