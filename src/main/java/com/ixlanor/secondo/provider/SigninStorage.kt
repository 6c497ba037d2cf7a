package com.ixlanor.secondo.provider

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.utils.LoginProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.Instant

/**
 * What the app keeps about the account on this phone, in the private "SigninStorage" preferences
 * file: email, sign-in state and login provider, a sign-out still to be retried, and the times of
 * the re-authentication reminder. The password is only ever held in memory.
 */
class SigninStorage(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("SigninStorage", Context.MODE_PRIVATE)

    /**
     * Empty when none is known.
     */
    var email: String
        get() = preferences.getString(KEY_EMAIL, null).orEmpty()
        set(value) = preferences.edit { putString(KEY_EMAIL, value) }

    var loginProvider: LoginProvider
        get() = LoginProvider.fromString(preferences.getString(KEY_LOGIN_PROVIDER, null))
        set(value) = preferences.edit { putString(KEY_LOGIN_PROVIDER, value.value) }

    /**
     * When the session was found expired; null while it is valid.
     */
    var reauthSessionExpiredAt: Instant?
        get() = getInstant(KEY_REAUTH_SESSION_EXPIRED_AT)
        set(value) = putInstant(KEY_REAUTH_SESSION_EXPIRED_AT, value)

    var reauthLastReminderAt: Instant?
        get() = getInstant(KEY_REAUTH_LAST_REMINDER_AT)
        set(value) = putInstant(KEY_REAUTH_LAST_REMINDER_AT, value)

    var reauthShowLoginAtStart: Boolean
        get() = preferences.getBoolean(KEY_REAUTH_SHOW_LOGIN_AT_START, false)
        set(value) = preferences.edit { putBoolean(KEY_REAUTH_SHOW_LOGIN_AT_START, value) }

    fun getSignedIn(): Boolean = preferences.getBoolean(KEY_SIGNED_IN, false)

    fun setSignedIn(signedIn: Boolean) = preferences.edit { putBoolean(KEY_SIGNED_IN, signedIn) }

    fun getPendingSignOut(): Boolean = preferences.getBoolean(KEY_PENDING_SIGN_OUT, false)

    fun setPendingSignOut(pending: Boolean) = preferences.edit { putBoolean(KEY_PENDING_SIGN_OUT, pending) }

    /**
     * Idle (signed out) until a state is stored.
     */
    fun getState(): LoginState {
        val name = preferences.getString(KEY_STATE, null)
        return listOf(LoginState.Uninitialized, LoginState.Idle, LoginState.SignedIn, LoginState.ConfirmSignUp)
            .firstOrNull { it.toString() == name } ?: LoginState.Idle
    }

    fun setState(state: LoginState) = preferences.edit { putString(KEY_STATE, state.toString()) }

    /**
     * The stored state now and after each change.
     */
    fun stateFlow(): Flow<LoginState> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY_STATE) trySend(getState())
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        send(getState())
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    private fun getInstant(key: String): Instant? =
        if (preferences.contains(key)) Instant.fromEpochMilliseconds(preferences.getLong(key, 0)) else null

    private fun putInstant(key: String, instant: Instant?) = preferences.edit {
        if (instant == null) remove(key) else putLong(key, instant.toEpochMilliseconds())
    }

    companion object {
        private const val KEY_EMAIL = "email"
        private const val KEY_LOGIN_PROVIDER = "login_provider"
        private const val KEY_SIGNED_IN = "signed_in"
        private const val KEY_PENDING_SIGN_OUT = "pending_sign_out"
        private const val KEY_STATE = "state"
        private const val KEY_REAUTH_SESSION_EXPIRED_AT = "reauth_session_expired_at"
        private const val KEY_REAUTH_LAST_REMINDER_AT = "reauth_last_reminder_at"
        private const val KEY_REAUTH_SHOW_LOGIN_AT_START = "reauth_show_login_at_start"

        /**
         * The password typed at sign-in, kept for this process only.
         */
        private var pwStoredInMemory: String = ""

        fun setPwStoredInMemory(password: String) {
            pwStoredInMemory = password
        }
    }
}
