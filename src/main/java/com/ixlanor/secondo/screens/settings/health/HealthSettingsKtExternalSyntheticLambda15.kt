/*
 * Passes one stored callback to goalRowClicked when classId is 0, else to debugSettingsRowClicked.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.secondo.screens.debugsettings.debugSettingsRowClicked

class HealthSettingsKtExternalSyntheticLambda15(
    val onBottomSheetTypeSelected: Function<*>,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            // The stored callback must take no arguments here, or the cast fails.
            0 -> goalRowClicked(onBottomSheetTypeSelected as Function0<*>)
            else -> debugSettingsRowClicked(onBottomSheetTypeSelected as Function1<*, *>)
        }
    }
}
