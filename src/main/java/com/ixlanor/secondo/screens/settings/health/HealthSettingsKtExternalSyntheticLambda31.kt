/*
 * Forwards the stored one-argument callback to openHealthDetails when classId is 0 and to
 * openDebugDetails for any other value.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.secondo.screens.debugsettings.openDebugDetails

class HealthSettingsKtExternalSyntheticLambda31(
    val onBottomSheetTypeSelected: Function1<*, *>,
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> openHealthDetails(onBottomSheetTypeSelected)
            else -> openDebugDetails(onBottomSheetTypeSelected)
        }
    }
}
