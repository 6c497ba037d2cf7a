package com.ixlanor.secondo.screens.account

/**
 * Bundles one password field's value, validation display and input callbacks.
 */
data class PasswordFieldState(
    val value: String,
    val isValid: Boolean,
    val isError: Boolean,
    val helperText: String,
    val onValueChange: (String) -> Unit,
    val onFocusChanged: (Boolean) -> Unit,
)
