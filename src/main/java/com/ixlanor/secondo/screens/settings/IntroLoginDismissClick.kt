/*
 * Suspending view-click handler whose only action is dismissing the bottom dialog it was given.
 */
package com.ixlanor.secondo.screens.settings

import android.view.View
import com.ixlanor.secondo.screens.BottomDialog

class IntroLoginDismissClick(
    private val dialog: BottomDialog,
) : suspend (View) -> Unit {
    override suspend fun invoke(view: View) {
        dialog.dismiss()
    }
}
