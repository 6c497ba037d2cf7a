/*
 * Holds the state of an account form: three text inputs, a confirmation code and an overall
 * validity flag.
 */
package com.ixlanor.secondo.screens.settings

data class FormUiState(
    val email: InputState = InputState(),
    val password: InputState = InputState(),
    val currentPassword: InputState = InputState(),
    val isFormValid: Boolean = false,
    val confirmationCode: ConfirmationCodeState = ConfirmationCodeState(),
)
