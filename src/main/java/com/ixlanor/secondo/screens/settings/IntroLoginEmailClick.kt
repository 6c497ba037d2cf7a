/*
 * Suspending view-click handler that closes its bottom dialog, then shows the dialog built by
 * emailLoginDialog, handing over the fragment and the login, password-reset and dismiss callbacks
 * unchanged.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.BottomDialog

class IntroLoginEmailClick(
    private val dialog: BottomDialog,
    private val fragment: BaseFragment,
    private val onEmailLogin: suspend (email: String, password: String) -> Unit,
    private val onResetPassword: () -> Unit,
    private val onDismiss: () -> Unit,
) : suspend (View) -> Unit {
    override suspend fun invoke(view: View) {
        // Closes this sheet before the email dialog is built and shown.
        dialog.dismiss()
        emailLoginDialog(fragment, onEmailLogin, onResetPassword, onDismiss).show()
    }
}
