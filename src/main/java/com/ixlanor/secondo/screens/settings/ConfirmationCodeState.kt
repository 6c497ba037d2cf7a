/*
 * Holds a confirmation code's text and validity flag, defaulting to empty and invalid.
 */
package com.ixlanor.secondo.screens.settings

public data class ConfirmationCodeState(
    public val value: String = "",
    public val isValid: Boolean = false
)
