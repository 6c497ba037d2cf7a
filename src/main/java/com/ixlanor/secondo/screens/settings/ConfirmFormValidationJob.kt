/*
 * Enables the continue button only while the state's confirmation code is valid.
 */
package com.ixlanor.secondo.screens.settings

import com.ixlanor.secondo.databinding.DialogAccountVerifyBinding

internal class ConfirmFormValidationJob(
    val binding: DialogAccountVerifyBinding
) : suspend (FormUiState) -> Unit {

    override suspend fun invoke(formUiState: FormUiState) {
        // Every call overwrites the flag, so an invalid code disables the button again.
        binding.btnContinue.isEnabled = formUiState.confirmationCode.isValid
    }
}
