/*
 * Keeps sign-in state for the app. The email and the signed-in flag go to SigninStorage, while the
 * password stays only in this instance's field.
 */
package com.ixlanor.secondo.provider

import android.content.Context

class SigninProviderImpl(context: Context) : SigninProvider {

    private val signInStorage = SigninStorage(context)

    /**
     * Starts empty and is never passed to SigninStorage, so it is lost when this object is
     * discarded.
     */
    private var mPassword: String = ""

    override fun getEmail(): String {
        return signInStorage.email
    }

    override fun setEmail(email: String) {
        signInStorage.email = email
    }

    override fun isSignedIn(): Boolean {
        return signInStorage.getSignedIn()
    }

    override fun setSignedIn(signedIn: Boolean) {
        signInStorage.setSignedIn(signedIn)
    }

    override fun setPassword(password: String) {
        mPassword = password
    }

    override fun getPassword(): String {
        return mPassword
    }
}
