/*
 * Builds the lazy-list key for an index by passing the index and items[index] to the key function
 * and returning its result.
 */
package com.ixlanor.secondo.screens.debugsettings

import kotlin.jvm.internal.Lambda

class DebugWatchThemeFragmentThemePickerLambda19Key(
    @JvmField internal val key: Function2<Int, Any?, Any>,
    @JvmField internal val items: List<*>
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return invoke((obj as Number).toInt())
    }

    fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
