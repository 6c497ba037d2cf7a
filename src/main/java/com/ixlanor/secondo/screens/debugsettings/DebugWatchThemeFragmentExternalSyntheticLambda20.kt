/*
 * A no-argument function that returns DebugWatchThemeFragment.defaultThemeCallback() on every
 * call.
 */
package com.ixlanor.secondo.screens.debugsettings

class DebugWatchThemeFragmentExternalSyntheticLambda20 : Function0<Any?> {
    override fun invoke(): Any? {
        return DebugWatchThemeFragment.defaultThemeCallback()
    }
}
