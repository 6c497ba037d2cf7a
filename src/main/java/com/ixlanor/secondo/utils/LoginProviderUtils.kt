/*
 * Asks AmplifyApi for the signed-in user's login kind and email, stores each successful answer in
 * the given SigninStorage and returns it. On failure it logs the error under TAG, returns null and
 * leaves storage unchanged.
 */
package com.ixlanor.secondo.utils

import com.ixlanor.logger.debug
import com.ixlanor.secondo.provider.SigninStorage

object LoginProviderUtils {

    const val TAG = "LoginProviderUtils"

    suspend fun determineAndCacheLoginProvider(signinStorage: SigninStorage): Boolean? {
        // A true answer stores EMAIL and false stores SOCIAL; the same Boolean is returned.
        return when (val result = AmplifyApi.isEmailUser()) {
            is AmplifyResult.Success -> result.result.also { isEmail ->
                signinStorage.loginProvider = if (isEmail) LoginProvider.EMAIL else LoginProvider.SOCIAL
            }
            is AmplifyResult.Failure -> {
                debug(TAG) { "Failed to check if email user: ${result.exception.message}" }
                null
            }
        }
    }

    suspend fun fetchAndCacheUserEmail(signinStorage: SigninStorage): String? {
        return when (val result = AmplifyApi.getUserEmail()) {
            is AmplifyResult.Success -> {
                // A null email on success is returned but not stored, so any earlier cached email
                // stays.
                result.result?.let { signinStorage.email = it }
                result.result
            }
            is AmplifyResult.Failure -> {
                debug(TAG) { "Failed to cache user email: ${result.exception.message}" }
                null
            }
        }
    }
}
