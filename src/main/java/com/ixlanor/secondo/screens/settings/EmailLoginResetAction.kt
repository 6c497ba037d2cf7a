/*
 * On a click, closes the dialog and then runs onResetPassword.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.screens.BottomDialog

internal class EmailLoginResetAction(
    val dialog: BottomDialog,
    val onResetPassword: () -> Unit
) : suspend (View) -> Unit {

    override suspend fun invoke(view: View) {
        // Dismissing first means the dialog is already gone when the callback runs.
        dialog.dismiss()
        onResetPassword()
    }
}
