/*
 * Handles the email log-in tap by showing loading, passing the typed email and password to the
 * login callback, then resetting the form only on sign-in, hiding loading and closing the dialog.
 * The steps run in order within one suspend call, so the stored sign-in state is read only after
 * onLogin returns.
 */
package com.ixlanor.secondo.screens.settings

import android.content.Context
import android.view.View
import com.ixlanor.secondo.databinding.DialogAccountLogInEmailBinding
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.utils.Loading

internal class EmailLoginClickListener(
    private val loading: Loading,
    private val onLogin: suspend (String, String) -> Unit,
    private val binding: DialogAccountLogInEmailBinding,
    private val fragment: BaseFragment,
    private val dialog: BottomDialog,
    private val formValidationViewModel: Lazy<FormValidationViewModel>,
) : suspend (View) -> Unit {
    override suspend fun invoke(view: View) {
        loading.invalidate(true)
        val email: String = binding.layoutEmail.editText.text.toString()
        // Both fields are read before the login call starts.
        val password: String = binding.layoutPassword.etPassword.text.toString()
        onLogin.invoke(email, password)
        val requireContext: Context = fragment.requireContext()
        // The form is only reset once the login actually signed the user in
        if (SigninStorage(requireContext).getState() == LoginState.SignedIn) {
            formValidationViewModel.value.cleanUiState()
        }
        // Loading is cleared and the dialog dismissed whether sign-in succeeded or not.
        loading.invalidate(false)
        dialog.dismiss()
    }
}
