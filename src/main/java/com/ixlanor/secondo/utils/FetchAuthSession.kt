/*
 * Fetches the current Cognito auth session and, when its temporary credentials are missing,
 * expired or outside the kept window, force-fetches a fresh one. Each return path reports an
 * identity ID and signed-in flag to CognitoIdentityIdTracker. Identity ID failures are only logged
 * and never abort the call.
 */
package com.ixlanor.secondo.utils

import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.kotlin.auth.KotlinAuthFacade
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.debug
import com.ixlanor.logger.err
import com.ixlanor.logger.info
import com.ixlanor.secondo.utils.AmplifyApi.toAWSTemporaryCredentials
import java.time.Duration
import java.time.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public suspend fun KotlinAuthFacade.getAuthSession(): AWSCognitoAuthSession {
    // Offline callers get NoInternetAccessException before any session fetch is attempted.
    if (!Internet.isAvailable()) throw NoInternetAccessException()
    var session = Amplify.Auth.fetchAuthSession() as AWSCognitoAuthSession
    val isSignedIn = session.isSignedIn
    val identityId = session.identityIdResult.value

    val credentials = session.toAWSTemporaryCredentials()
    // Missing credentials or expiry become Instant.MIN, which is never after now, so that case
    // always refreshes.
    val expiration = (credentials?.expiresAt) ?: Instant.MIN
    // Negative once expired. For example, 30 minutes left gives 1800, inside 0..5400, so the
    // session is kept, while 2 hours left gives 7200 and forces a refresh.
    val expiresInSeconds = Duration.between(Instant.now(), expiration).seconds
    // Credentials that are still valid and expire within 1.5 hours are kept; any other state triggers a refresh
    val isValid = expiration.isAfter(Instant.now()) &&
        expiresInSeconds in 0..1.5.toDuration(DurationUnit.HOURS).toLong(DurationUnit.SECONDS)

    debug("Amplify") { "Credentials expire in $expiresInSeconds seconds (at: $expiration)" }

    if (session.identityIdResult.type == AuthSessionResult.Type.FAILURE) {
        val error = session.identityIdResult.error
        err("Amplify", null, error, true) { "Failed to fetch identity ID. Signed in: $isSignedIn" }
    }

    if (isValid) {
        CognitoIdentityIdTracker.onForceRefresh(identityId, isSignedIn)
        return session
    }

    info("Amplify", null, null, true) { "Refreshing session: credentials expired at $expiration. Signed in: $isSignedIn" }
    val refreshedSession = AmplifyApi.forceFetchAuthSession()
    val isRefreshedSignedIn = refreshedSession.isSignedIn
    // If the refreshed session is not an AWSCognitoAuthSession, the original unrefreshed session
    // is returned, with its old identity ID and the refreshed signed-in flag.
    session = refreshedSession as? AWSCognitoAuthSession ?: run {
        err("Amplify", null, null, true) { "Force refreshed session is null. Signed in: $isRefreshedSignedIn" }
        CognitoIdentityIdTracker.onForceRefresh(identityId, isRefreshedSignedIn)
        return session
    }

    val creds = session.awsCredentialsResult.value
    // Other credential types are only logged, and the refreshed session is still returned.
    if (creds !is AWSTemporaryCredentials) {
        err("Amplify", null, null, true) { "Unexpected credential type after refresh: $creds. Signed in: $isRefreshedSignedIn" }
    }

    if (session.identityIdResult.type == AuthSessionResult.Type.FAILURE) {
        val error = session.identityIdResult.error
        err("Amplify", null, error, true) { "Failed to fetch identity ID from refreshed session. Signed in: $isRefreshedSignedIn" }
    }

    // This is read again after the refresh, so the tracker gets the identity ID of the session
    // actually returned.
    val freshIdentityId = session.identityIdResult.value
    CognitoIdentityIdTracker.onForceRefresh(freshIdentityId, isRefreshedSignedIn)

    return session
}
