/*
 * Forwards the stored one-argument callback to closeHealthDetails when classId is 0 and to
 * closeDebugDetails for any other value, returning that call's result.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.secondo.screens.debugsettings.closeDebugDetails

class HealthSettingsKtExternalSyntheticLambda32(
    val onBottomSheetTypeSelected: Function1<*, *>,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> closeHealthDetails(onBottomSheetTypeSelected)
            else -> closeDebugDetails(onBottomSheetTypeSelected)
        }
    }
}
