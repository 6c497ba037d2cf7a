/*
 * Calls healthSettingsItem with the captured modifier, text, onClick, changed and defaults, plus
 * the Composer and Int supplied at invoke time.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class HealthSettingsKtExternalSyntheticLambda37(
    val changed: Int,
    val defaults: Int,
    val modifier: Modifier,
    val text: String,
    val onClick: Function0<*>
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg: Any?, arg2: Any?): Any? {
        // Non-Composer or non-Int arguments fail here before healthSettingsItem runs.
        val composer = arg as Composer
        val intValue = arg2 as Int
        return healthSettingsItem(modifier, text, onClick, changed, defaults, composer, intValue)
    }
}
