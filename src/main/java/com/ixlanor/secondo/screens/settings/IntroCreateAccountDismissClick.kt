/*
 * Closes the account-creation intro sheet on tap without starting any sign-in or sign-up flow.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.screens.BottomDialog

internal class IntroCreateAccountDismissClick(
    private val dialog: BottomDialog,
) : suspend (View) -> Unit {
    override suspend fun invoke(view: View) {
        dialog.dismiss()
    }
}
