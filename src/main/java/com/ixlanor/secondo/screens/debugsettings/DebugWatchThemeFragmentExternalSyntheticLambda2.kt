/*
 * Keeps a callback and an index from construction and passes both to
 * DebugWatchThemeFragment.themeEntry on each call.
 */
package com.ixlanor.secondo.screens.debugsettings

class DebugWatchThemeFragmentExternalSyntheticLambda2(
    @JvmField val callback: Function1<Int, Unit>,
    @JvmField val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val function = callback
        return DebugWatchThemeFragment.themeEntry(index, function)
    }
}
