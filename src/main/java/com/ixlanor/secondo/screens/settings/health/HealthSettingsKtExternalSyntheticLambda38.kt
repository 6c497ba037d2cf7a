/*
 * Calls healthSettingsSwitch with the captured modifier, text, checked, changed and defaults, plus
 * the Composer and Int supplied at invoke time.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class HealthSettingsKtExternalSyntheticLambda38(
    val changed: Int,
    val defaults: Int,
    val modifier: Modifier,
    val text: String,
    val checked: Boolean
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg: Any?, arg2: Any?): Any? {
        // Non-Composer or non-Int arguments fail here before healthSettingsSwitch runs.
        val composer = arg as Composer
        val intValue = arg2 as Int
        return healthSettingsSwitch(modifier, text, checked, changed, defaults, composer, intValue)
    }
}
