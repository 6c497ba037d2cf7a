/*
 * Passes one stored callback to sheetDismissed when classId is 0, else to debugSettingsDismissed,
 * casting it to the function arity that branch expects.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.secondo.screens.debugsettings.debugSettingsDismissed

class HealthSettingsKtExternalSyntheticLambda2(
    val onBottomSheetTypeSelected: Function<*>,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> sheetDismissed(onBottomSheetTypeSelected as Function0<*>)
            else -> debugSettingsDismissed(onBottomSheetTypeSelected as Function1<*, *>)
        }
    }
}
