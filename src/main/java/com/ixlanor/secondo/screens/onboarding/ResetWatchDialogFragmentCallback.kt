/*
 * Lets a host activity learn when the reset-watch dialog has been dismissed.
 */
package com.ixlanor.secondo.screens.onboarding

interface ResetWatchDialogFragmentCallback {
    fun resetWatchDialogDismissed()
}
