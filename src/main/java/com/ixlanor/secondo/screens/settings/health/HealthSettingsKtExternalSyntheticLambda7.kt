/*
 * Casts its two arguments to a Composer and an Int, then calls googleFitCard with the captured
 * GoogleFitUIState when classId is 0, otherwise ComposeOnboardingFragment.screenContent with the
 * captured fragment.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.runtime.Composer

import com.ixlanor.secondo.screens.onboarding.ComposeOnboardingFragment

class HealthSettingsKtExternalSyntheticLambda7(
    val classId: Int,
    val captured: Any?
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg: Any?, arg2: Any?): Any? {
        val id = classId
        val composer = arg as Composer
        val intValue = arg2 as Int
        return when (id) {
            0 -> googleFitCard(captured as GoogleFitUIState, composer, intValue)
            else -> ComposeOnboardingFragment.screenContent(captured as ComposeOnboardingFragment, composer, intValue)
        }
    }
}
