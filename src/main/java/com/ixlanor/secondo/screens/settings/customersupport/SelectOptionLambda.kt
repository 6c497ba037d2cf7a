/*
 * Binds an onSelect callback so each chosen option is handed to selectOption along with it.
 */
package com.ixlanor.secondo.screens.settings.customersupport

internal class SelectOptionLambda(
    private val onSelect: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(option: String) {
        selectOption(
            option = option,
            onSelect = onSelect,
        )
    }
}
