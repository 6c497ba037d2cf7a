/*
 * Builds the current user's info from the Cognito username and attribute map. Any error, including
 * having no connectivity, is returned as AmplifyResult.Failure.
 */
package com.ixlanor.secondo.utils

import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.verbose
import kotlinx.coroutines.coroutineScope

public suspend fun AmplifyApi.getUserInfo(): AmplifyResult<AmplifyApi.UserInfo> = coroutineScope {
    try {
        if (!Internet.isAvailable()) throw NoInternetAccessException()
        val userAttributes = try {
            // Null attribute values become empty strings, and for repeated keys the last value
            // wins.
            Amplify.Auth.fetchUserAttributes().associate { it.key.keyString to it.value.orEmpty() }
        } catch (e: Exception) {
            // Attributes are optional; fall back to an empty map
            emptyMap()
        }
        // Unlike the attribute fetch, a failure here makes the whole call fail.
        val cognitoId = Amplify.Auth.getCurrentUser().username
        AmplifyResult.Success(AmplifyApi.UserInfo(cognitoId, userAttributes))
    } catch (ex: Exception) {
        verbose(ex.toString(), "Amplify", null, ex)
        AmplifyResult.Failure(ex)
    }
}
