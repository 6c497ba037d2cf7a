package com.ixlanor.secondo.utils

import androidx.fragment.app.Fragment
import com.ixlanor.secondo.provider.login.DialogMessage
import com.ixlanor.secondo.provider.login.getDialogInfo

/**
 * Runs [signIn], a way into the sign-in, while the sign-in service can be reached; without internet it says so in a
 * dialog instead.
 */
suspend fun Fragment.handleSignInUnavailable(signIn: suspend () -> Unit) {
    if (Internet.isAvailable()) {
        signIn()
    } else {
        requireContext().showDialogInfo(getDialogInfo(DialogMessage.NoInternetConnection))
    }
}
