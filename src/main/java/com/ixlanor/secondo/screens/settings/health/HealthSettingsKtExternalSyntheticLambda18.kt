/*
 * Invokes googleFitDisconnect on the captured GoogleFitUIState when classId is 0, otherwise
 * MagicWordFragment.onCloseClicked on the captured fragment; the captured value's type must match
 * the branch taken.
 */
package com.ixlanor.secondo.screens.settings.health

import com.ixlanor.secondo.screens.notification.magicword.MagicWordFragment

class HealthSettingsKtExternalSyntheticLambda18(
    val classId: Int,
    val captured: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> googleFitDisconnect(captured as GoogleFitUIState)
            else -> MagicWordFragment.onCloseClicked(captured as MagicWordFragment)
        }
    }
}
