/*
 * On a click, shows loading and passes the email and password field texts to onSignUp. It then
 * hides loading and dismisses the dialog.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.databinding.DialogAccountCreateEmailBinding
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.utils.Loading

internal class CreateAccountAction(
    val loading: Loading,
    val onSignUp: suspend (String, String) -> Unit,
    val binding: DialogAccountCreateEmailBinding,
    val dialog: BottomDialog
) : suspend (View) -> Unit {

    override suspend fun invoke(view: View) {
        loading.invalidate(true)
        // Both fields are read at click time and sent without any further checks here.
        val email = binding.layoutEmail.editText.text.toString()
        val password = binding.layoutPassword.etPassword.text.toString()
        onSignUp(email, password)
        loading.invalidate(false)
        // Dismissal waits until onSignUp returns, so the dialog stays open while that call
        // suspends.
        dialog.dismiss()
    }
}
