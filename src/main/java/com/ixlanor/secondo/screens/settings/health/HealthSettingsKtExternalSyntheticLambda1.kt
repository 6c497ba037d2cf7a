/*
 * Picks one of two handlers by classId and casts the captured value and argument to that handler's
 * types.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.secondo.screens.notification.magicword.MagicWordFragment

class HealthSettingsKtExternalSyntheticLambda1(
    val classId: Int,
    val captured: Any?
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            0 -> onBottomSheetTypeSelected(captured as Function1<*, *>, arg as BottomSheetType)
            else -> {
                // Every classId besides 0 lands here and needs an Int arg.
                val intValue = arg as Int
                MagicWordFragment.onNumberSelected(captured as MagicWordFragment, intValue)
            }
        }
    }
}
