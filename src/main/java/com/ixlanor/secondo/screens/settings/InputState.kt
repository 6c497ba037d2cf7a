/*
 * Holds one text field's value, focus and validation display state.
 */
package com.ixlanor.secondo.screens.settings

data class InputState(
    val value: String = "",
    val hasFocus: Boolean = false,
    val isValid: Boolean = false,
    val isEmpty: Boolean = true,
    val isError: Boolean = false,
    val helperText: String = "",
) {
    fun updateState(valid: Boolean, helperText: String): InputState {
        val empty = value.isEmpty()
        // An empty or valid value never shows an error. An invalid value shows one once unfocused,
        // and while focused it keeps its previous error and helper text.
        val error = if (valid || value.isEmpty()) false else if (!hasFocus) true else isError
        val msg = if (valid || value.isEmpty()) "" else if (hasFocus) this.helperText else helperText

        return copy(isValid = valid, isEmpty = empty, isError = error, helperText = msg)
    }
}
