/*
 * Gives every index of items a content type of null; reading items[index] first makes an
 * out-of-range index throw.
 */
package com.ixlanor.secondo.screens.debugsettings

import kotlin.jvm.internal.Lambda

class DebugWatchThemeFragmentThemePickerLambda19ItemType(
    @JvmField internal val items: List<*>
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return invoke((obj as Number).toInt())
    }

    fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
