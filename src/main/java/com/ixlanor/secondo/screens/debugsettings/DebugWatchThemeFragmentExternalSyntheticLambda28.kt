/*
 * Casts its single argument to Int and forwards it to DebugWatchThemeFragment.selectThemeIndex.
 */
package com.ixlanor.secondo.screens.debugsettings

class DebugWatchThemeFragmentExternalSyntheticLambda28 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return DebugWatchThemeFragment.selectThemeIndex(obj as Int)
    }
}
