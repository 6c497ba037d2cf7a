/*
 * Casts its one untyped argument to WatchTheme and passes it to
 * DebugWatchThemeFragment.onWatchThemeAction.
 */
package com.ixlanor.secondo.screens.debugsettings

class DebugWatchThemeFragmentExternalSyntheticLambda11 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return DebugWatchThemeFragment.onWatchThemeAction(obj as DebugWatchThemeFragment.WatchTheme)
    }
}
