package com.ixlanor.secondo.provider

/**
 * The account's email, password and signed-in flag, as the app holds them.
 */
interface SigninProvider {
    fun getEmail(): String
    fun setEmail(email: String)
    fun isSignedIn(): Boolean
    fun setSignedIn(signedIn: Boolean)
    fun setPassword(password: String)
    fun getPassword(): String
}
