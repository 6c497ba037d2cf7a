/*
 * Starts Apple sign-in for account creation and closes the bottom sheet once the suspended login
 * call has returned.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.screens.BottomDialog

internal class IntroCreateAccountAppleClick(
    private val onAppleLogin: suspend () -> Unit,
    private val dialog: BottomDialog,
) : suspend (View) -> Unit {
    override suspend fun invoke(view: View) {
        onAppleLogin.invoke()
        dialog.dismiss()
    }
}
