/*
 * On a click, shows loading, sends the view model's current confirmation code to onConfirmSignUp,
 * then hides loading.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.utils.Loading

internal class ConfirmSignUpAction(
    val loading: Loading,
    val onConfirmSignUp: suspend (String) -> Unit,
    val formValidationVm: FormValidationViewModel
) : suspend (View) -> Unit {

    override suspend fun invoke(view: View) {
        loading.invalidate(true)
        // The code is read at click time rather than when the action was built.
        val value = formValidationVm.uiState.value.confirmationCode.value
        onConfirmSignUp(value)
        loading.invalidate(false)
    }
}
