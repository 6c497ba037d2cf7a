package com.ixlanor.secondo.utils

import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.AuthChannelEventName
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.cognito.result.AWSCognitoAuthSignOutResult
import com.amplifyframework.auth.options.AuthFetchSessionOptions
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.debug
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * The app's calls into Amplify's auth. Session refresh, identity id and user info are extensions
 * of this object in the Fetch*.kt files.
 */
object AmplifyApi {
    private const val TAG = "Amplify"

    /**
     * The user's Cognito user name and attributes by key (e.g. "email").
     */
    data class UserInfo(val cognitoId: String, val attributes: Map<String, String>)

    /**
     * Emits true on each sign-in and false on each sign-out that the Hub reports from now on.
     */
    fun loginStateChanged(): Flow<Boolean> = Amplify.Hub.subscribe(HubChannel.AUTH).mapNotNull { event ->
        when (event.name) {
            AuthChannelEventName.SIGNED_IN.name -> true
            AuthChannelEventName.SIGNED_OUT.name -> false
            else -> null
        }
    }

    /**
     * The user pool's access token; null when signed out.
     */
    suspend fun getAccessToken(): Result<String?> = try {
        Result.success((Amplify.Auth.fetchAuthSession() as AWSCognitoAuthSession).accessToken)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * The session's temporary AWS credentials, or null when it holds none.
     */
    fun AWSCognitoAuthSession.toAWSTemporaryCredentials(): AWSTemporaryCredentials? =
        awsCredentialsResult.value as? AWSTemporaryCredentials

    /**
     * Success(true) once signed out on this phone, Success(false) when even the local sign-out failed.
     */
    suspend fun signOut(): AmplifyResult<Boolean> = try {
        val result = Amplify.Auth.signOut()
        AmplifyResult.Success((result as? AWSCognitoAuthSignOutResult)?.signedOutLocally ?: true)
    } catch (e: Exception) {
        AmplifyResult.Failure(e)
    }

    /**
     * True for a user who signed up with email and password; users of a social provider (Google,
     * Apple) carry the "identities" attribute.
     */
    suspend fun isEmailUser(): AmplifyResult<Boolean> = try {
        AmplifyResult.Success(Amplify.Auth.fetchUserAttributes().none { it.key.keyString == "identities" })
    } catch (e: Exception) {
        AmplifyResult.Failure(e)
    }

    /**
     * Stores the phone's language as the user's "locale" attribute. A failure (e.g. when signed
     * out) is only logged.
     */
    suspend fun updateUserLocale() {
        try {
            Amplify.Auth.updateUserAttribute(AuthUserAttribute(AuthUserAttributeKey.locale(), Locale.getDefault().toLanguageTag()))
        } catch (e: Exception) {
            debug(TAG) { "Failed to update user locale: ${e.message}" }
        }
    }

    /**
     * Fetches the session with new credentials and tokens.
     */
    suspend fun forceFetchAuthSession(): AuthSession =
        Amplify.Auth.fetchAuthSession(AuthFetchSessionOptions.builder().forceRefresh(true).build())
}
