/*
 * Draws one entry of a lazy list of watch themes. The four-argument invoke casts its untyped
 * arguments and calls the typed overload. That overload records whether the scope and the index
 * changed. It then either renders fragment.ThemeRow for items[index] with the selection and
 * deletion callbacks inside a replace group, or skips the group.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import kotlin.jvm.internal.Lambda

class DebugWatchThemeFragmentThemePickerLambda19Item(
    @JvmField internal val items: List<*>,
    @JvmField internal val fragment: DebugWatchThemeFragment,
    @JvmField internal val themeSelected: Function1<Int, Unit>,
    @JvmField internal val themeDeleted: Function1<Int, Unit>
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        invoke(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
        return Unit
    }

    fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Compose change-tracking bits for the item scope and the index
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // With changed 0 and nothing new, dirty becomes 2 and then 18; 18 and 0x93 is 18, not 146,
        // so the row is drawn.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val theme = items[index] as DebugWatchThemeFragment.WatchTheme
            composer.startReplaceGroup(1408936624)
            fragment.ThemeRow(
                index, theme, themeSelected, themeDeleted, composer,
                (((dirty and 0x7e) shr 3) and 0xe) or 0x8040, 0
            )
            composer.endReplaceGroup()
            return
        }
        composer.skipToGroupEnd()
    }
}
