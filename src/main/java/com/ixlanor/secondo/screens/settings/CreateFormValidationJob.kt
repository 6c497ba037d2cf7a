/*
 * Copies each state's overall isFormValid flag onto the create button.
 */
package com.ixlanor.secondo.screens.settings

import com.ixlanor.secondo.databinding.DialogAccountCreateEmailBinding

internal class CreateFormValidationJob(
    val binding: DialogAccountCreateEmailBinding
) : suspend (FormUiState) -> Unit {

    override suspend fun invoke(formUiState: FormUiState) {
        // Every call overwrites the flag, so an invalid form disables the button again.
        binding.btnCreate.isEnabled = formUiState.isFormValid
    }
}
