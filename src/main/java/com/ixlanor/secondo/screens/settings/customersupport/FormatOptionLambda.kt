/*
 * Wraps formatOption as a function object, returning its result for each option.
 */
package com.ixlanor.secondo.screens.settings.customersupport

internal class FormatOptionLambda : (String) -> String {
    override fun invoke(option: String): String {
        return formatOption(
            option = option,
        )
    }
}
