package com.ixlanor.secondo.screens.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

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
) {
    companion object {
        /**
         * A field that keeps what is typed, starting from [initialValue]; valid from 8 characters, as the account
         * forms take passwords.
         */
        @Composable
        fun createPasswordFieldState(initialValue: String): PasswordFieldState {
            var value by remember { mutableStateOf(initialValue) }
            return PasswordFieldState(value, value.length >= 8, false, "", { value = it }, {})
        }
    }
}
