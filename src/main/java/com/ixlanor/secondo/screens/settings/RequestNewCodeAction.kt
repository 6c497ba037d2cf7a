/*
 * Clears the entered confirmation code, then asks onRequestNewCode for a new one.
 */
package com.ixlanor.secondo.screens.settings

internal class RequestNewCodeAction(
    val formValidationVm: FormValidationViewModel,
    val onRequestNewCode: suspend () -> Unit
) : suspend () -> Unit {

    override suspend fun invoke() {
        formValidationVm.setConfirmationCode("")
        onRequestNewCode()
    }
}
