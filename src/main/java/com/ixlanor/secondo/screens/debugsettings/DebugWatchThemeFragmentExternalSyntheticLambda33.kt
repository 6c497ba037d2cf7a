/*
 * Casts its single argument to Int and forwards it to DebugWatchThemeFragment.handleThemeIndex.
 */
package com.ixlanor.secondo.screens.debugsettings

class DebugWatchThemeFragmentExternalSyntheticLambda33 : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        return DebugWatchThemeFragment.handleThemeIndex(obj as Int)
    }
}
