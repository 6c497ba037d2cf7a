package com.ixlanor.secondo.provider.login

/**
 * Where the user stands with the account: not known yet, signed out, signed in, or signed up and
 * waiting to confirm the emailed code.
 */
sealed class LoginState {
    data object Uninitialized : LoginState()
    data object Idle : LoginState()
    data object SignedIn : LoginState()
    data object ConfirmSignUp : LoginState()
}
