/*
 * Turns the current session's identity ID into a Result, so callers get a value or an error rather
 * than an exception.
 */
package com.ixlanor.secondo.utils

import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.err
import kotlinx.coroutines.coroutineScope

@Suppress("TooGenericExceptionCaught")
public suspend fun AmplifyApi.getIdentityId(): Result<String> = coroutineScope {
    try {
        val session = Amplify.Auth.getAuthSession()
        when (session.identityIdResult.type) {
            // A SUCCESS type whose value is null still becomes a failure.
            AuthSessionResult.Type.SUCCESS -> session.identityIdResult.value?.let { Result.success(it) }
                ?: Result.failure(Exception("Identity ID is null"))
            AuthSessionResult.Type.FAILURE -> Result.failure(session.identityIdResult.error ?: Exception("Unknown session error"))
        }
    } catch (e: Exception) {
        err("Amplify", null, e, true) { "Failed to get identity ID" }
        Result.failure(e)
    }
}
