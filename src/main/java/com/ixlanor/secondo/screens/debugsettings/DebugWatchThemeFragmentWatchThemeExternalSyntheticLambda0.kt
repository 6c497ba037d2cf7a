/*
 * A no-argument function that returns DebugWatchThemeFragment.WatchTheme.defaultCallback() on each
 * call.
 */
package com.ixlanor.secondo.screens.debugsettings

class DebugWatchThemeFragmentWatchThemeExternalSyntheticLambda0 : Function0<Any?> {
    override fun invoke(): Any? {
        return DebugWatchThemeFragment.WatchTheme.defaultCallback()
    }
}
