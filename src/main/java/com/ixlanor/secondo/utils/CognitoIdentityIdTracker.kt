/*
 * Records the Cognito identity ID that Amplify reports as a JSON snapshot in private shared
 * preferences, then compares later IDs against it. storeIdentityId writes the snapshot after a Hub
 * event. onAppCreate reads the ID from a fresh session, while onForceRefresh takes it from its
 * caller. Both log to analytics and emit on idChangeFlow when the ID differs from the stored one.
 * No change is reported until storeIdentityId has written a snapshot, because that write is the
 * baseline.
 */
package com.ixlanor.secondo.utils

import android.content.Context
import androidx.core.content.edit
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.hub.HubEvent
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.debug
import com.ixlanor.logger.err
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object CognitoIdentityIdTracker {

    private const val TAG = "CognitoIdentityIdTracker"

    // Read at use: the Application (and its context) may start anew in one process, as under a test host.
    private val preferences get() = KronabyApplication.context.getSharedPreferences("AmplifyAnalytics", Context.MODE_PRIVATE)
    private val json = Json {
        explicitNulls = true
    }

    sealed class TriggerSource {
        data object AppOnCreate : TriggerSource()
        data object ForceRefresh : TriggerSource()
    }

    @Serializable
    data class AuthSnapshot(val identityId: String?, val isSignedIn: Boolean)

    /**
     * This is a rendezvous channel, so trySend delivers only when a collector is already suspended
     * waiting; otherwise the ID is dropped without suspending. receiveAsFlow hands each value to
     * just one collector.
     */
    private val _idChangedFlow: Channel<String?> = Channel()
    val idChangeFlow = _idChangedFlow.receiveAsFlow()

    /**
     * Yields null both when nothing is stored and when the JSON fails to parse, and callers treat
     * either as having no baseline.
     */
    private suspend fun getStoredSnapshot(): AuthSnapshot? = withContext(Dispatchers.IO) {
        preferences.getString(KEY_AUTH_SNAPSHOT, null)
            ?.let { runCatching { json.decodeFromString<AuthSnapshot>(it) }.getOrNull() }
    }

    private fun logToAnalytics(oldId: String?, newId: String?, source: TriggerSource, signedIn: Boolean) {
        debug(TAG) { "Unexpected identity ID change (source: $source). Is signed in: $signedIn" }
        ProviderFactory.appAnalytics.logIdentityIdChange(source.toString(), signedIn)
    }

    suspend fun onAppCreate() {
        val previousSnapshot = getStoredSnapshot() ?: return
        val session = Amplify.Auth.fetchAuthSession() as? AWSCognitoAuthSession ?: return
        val newId = session.identityIdResult.value

        // This is plain equality on nullable strings, so a null new ID against a stored ID counts
        // as a change, and so does a stored null against a new ID.
        if (newId != previousSnapshot.identityId) {
            logToAnalytics(previousSnapshot.identityId, newId, TriggerSource.AppOnCreate, session.isSignedIn)
            _idChangedFlow.trySend(newId)
        }
    }

    /**
     * Unlike onAppCreate, the ID and sign-in state come from the caller instead of a session
     * fetch.
     */
    suspend fun onForceRefresh(newId: String?, isSignedIn: Boolean) {
        val previousSnapshot = getStoredSnapshot() ?: return

        if (newId != previousSnapshot.identityId) {
            logToAnalytics(previousSnapshot.identityId, newId, TriggerSource.ForceRefresh, isSignedIn)
            _idChangedFlow.trySend(newId)
        }
    }

    suspend fun storeIdentityId(event: HubEvent<*>) = withContext(Dispatchers.IO) {
        val session = Amplify.Auth.fetchAuthSession()
        val cognitoSession = session as? AWSCognitoAuthSession

        if (cognitoSession == null) {
            debug(TAG, sendToRemote = true) { "Session is not AWSCognitoAuthSession. Amplify event: ${event.name}. Signed in: ${session.isSignedIn}" }
            return@withContext
        }

        val cognitoId = cognitoSession.identityIdResult
        // A failed ID fetch is logged but does not stop the write, so the snapshot is still stored
        // with whatever value the result holds.
        if (cognitoId.type == AuthSessionResult.Type.FAILURE) {
            err(TAG, throwable = cognitoId.error, sendToRemote = true) { "Failed to fetch identity ID. Amplify event: ${event.name}. Signed in: ${session.isSignedIn}" }
        }

        // Encoding or preference errors are swallowed here, which leaves the earlier snapshot in
        // place.
        runCatching {
            val snapshot = AuthSnapshot(cognitoId.value, cognitoSession.isSignedIn)
            preferences.edit {
                putString(KEY_AUTH_SNAPSHOT, json.encodeToString(snapshot))
            }
            debug(TAG) { "Stored identity ID. Amplify event: ${event.name}" }
        }
    }

    private const val KEY_AUTH_SNAPSHOT = "auth_snapshot"
}
