/*
 * Opens the account-creation dialog with the sign-up and dismiss callbacks, then closes the intro
 * sheet, so the new dialog takes the intro sheet's place.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.BottomDialog

internal class IntroCreateAccountSignUpClick(
    private val fragment: BaseFragment,
    private val onSignUp: suspend (String, String) -> Unit,
    private val onDismiss: () -> Unit,
    private val dialog: BottomDialog,
) : suspend (View) -> Unit {
    override suspend fun invoke(view: View) {
        fragment.createAccountDialog(onSignUp, onDismiss).show()
        dialog.dismiss()
    }
}
