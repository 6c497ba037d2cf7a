/*
 * Holds an options section's index, label, options and select callback so it can be called later
 * with only a Composer and change flags; every call forwards all of them to optionsSection.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.runtime.Composer

internal class OptionsSectionLambda(
    private val index: Int,
    private val label: String,
    private val options: List<String>,
    private val onSelect: (String) -> Unit,
) : (Composer, Int) -> Object {
    override fun invoke(composer: Composer, changed: Int): Object {
        return optionsSection(
            label = label,
            options = options,
            index = index,
            onSelect = onSelect,
            composer = composer,
            changed = changed,
        )
    }
}
