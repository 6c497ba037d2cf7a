package com.ixlanor.secondo.screens.settings

import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.debug
import com.ixlanor.secondo.provider.login.DialogMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Where a password change stands: nothing done yet, a reset code emailed, or the new password set while signed in
 * ([UpdatePasswordConfirmed]) or to sign in with ([ResetPasswordConfirmed]).
 */
sealed class PasswordState {
    data object Idle : PasswordState()
    data object ConfirmationCodeSent : PasswordState()
    data object UpdatePasswordConfirmed : PasswordState()
    data object ResetPasswordConfirmed : PasswordState()
}

/**
 * Changes the account's password: with the current one while signed in, or with a code emailed to the account.
 * A failure is shown as a [dialog].
 */
class PasswordManagementViewModel {
    private val passwordState = MutableStateFlow<PasswordState>(PasswordState.Idle)
    val state: StateFlow<PasswordState> = passwordState.asStateFlow()

    private val loading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    private val dialogs = Channel<DialogMessage>(Channel.BUFFERED)

    /** Messages to show, each once. */
    val dialog: Flow<DialogMessage> = dialogs.receiveAsFlow()

    private suspend fun withLoading(action: String, block: suspend () -> PasswordState) {
        loading.value = true
        try {
            passwordState.value = block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(TAG, throwable = e) { "$action failed" }
            dialogs.send(DialogMessage.Generic)
        } finally {
            loading.value = false
        }
    }

    suspend fun updatePassword(currentPassword: String, newPassword: String) = withLoading("Password update") {
        Amplify.Auth.updatePassword(currentPassword, newPassword)
        PasswordState.UpdatePasswordConfirmed
    }

    /** Emails a code to reset the password of the account [email]. */
    suspend fun sendConfirmationCode(email: String) = withLoading("Sending the reset code") {
        Amplify.Auth.resetPassword(email)
        PasswordState.ConfirmationCodeSent
    }

    /**
     * Sets [newPassword] with the emailed [code]; [stayLoggedIn] for a user who is signed in and stays so.
     */
    suspend fun enterConfirmationCode(email: String, newPassword: String, code: String, stayLoggedIn: Boolean) =
        withLoading("Password reset") {
            Amplify.Auth.confirmResetPassword(email, newPassword, code)
            if (stayLoggedIn) PasswordState.UpdatePasswordConfirmed else PasswordState.ResetPasswordConfirmed
        }

    private companion object {
        const val TAG = "PasswordManagement"
    }
}
