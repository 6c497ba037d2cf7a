/*
 * Packs a dropdown's label, selection state, options and select callback into a function object
 * that the menu box calls with its scope, a Composer and change flags; each call forwards all of
 * them unchanged to dropdownOptions.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class DropdownOptionsLambda(
    private val state: MutableState<String>,
    private val label: String,
    private val options: List<String>,
    private val onSelect: (String) -> Unit,
) : (ExposedDropdownMenuBoxScope, Composer, Int) -> Object {
    override fun invoke(scope: ExposedDropdownMenuBoxScope, composer: Composer, changed: Int): Object {
        return dropdownOptions(
            label = label,
            state = state,
            options = options,
            onSelect = onSelect,
            scope = scope,
            composer = composer,
            changed = changed,
        )
    }
}
