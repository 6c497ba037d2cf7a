/*
 * Runs Google login from the login intro sheet, then dismisses the sheet once the suspended call
 * has returned.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.screens.BottomDialog

internal class IntroLoginGoogleClick(
    private val onGoogleLogin: suspend () -> Unit,
    private val dialog: BottomDialog,
) : suspend (View) -> Unit {
    override suspend fun invoke(view: View) {
        onGoogleLogin.invoke()
        dialog.dismiss()
    }
}
