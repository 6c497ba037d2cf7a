package com.ixlanor.secondo.provider.login

import androidx.annotation.StringRes
import com.ixlanor.secondo.R

/**
 * A message that the app shows in a dialog: an account action's outcome or a failure.
 */
sealed class DialogMessage {
    data object Generic : DialogMessage()
    data object NoInternetConnection : DialogMessage()
    data object ResetPasswordSuccess : DialogMessage()
    data object UpdatePasswordSuccess : DialogMessage()
}

/**
 * The title and text of a message's dialog.
 */
data class DialogInfo(@StringRes val title: Int, @StringRes val body: Int)

fun getDialogInfo(message: DialogMessage): DialogInfo = when (message) {
    DialogMessage.Generic -> DialogInfo(R.string.error_generic_description, R.string.error_generic_try_again)
    DialogMessage.NoInternetConnection -> DialogInfo(R.string.no_internet_connection_title, R.string.no_internet_connection_body)
    DialogMessage.ResetPasswordSuccess -> DialogInfo(R.string.account_password_reset_title, R.string.account_password_reset_body)
    DialogMessage.UpdatePasswordSuccess -> DialogInfo(R.string.account_password_updated_title, R.string.account_password_updated_body)
}
