/*
 * Collects form state and enables the log-in button only while the state reports the form as
 * valid.
 */
package com.ixlanor.secondo.screens.settings

import com.ixlanor.secondo.databinding.DialogAccountLogInEmailBinding

internal class EmailFormValidationCollector(
    private val binding: DialogAccountLogInEmailBinding,
) : suspend (FormUiState) -> Unit {
    override suspend fun invoke(uiState: FormUiState) {
        binding.btnLogIn.isEnabled = uiState.isFormValid
    }
}
