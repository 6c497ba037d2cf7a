package com.ixlanor.secondo.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.screens.debugsettings.addSessionSnapshot
import com.ixlanor.secondo.screens.settings.profile.DownloadDataViewModel
import kotlinx.coroutines.launch

object AmplifyAuthListener {
    private const val TAG = "AmplifyAuthListener"
    
    // Read at use: the Application (and its context) may start anew in one process, as under a test host.
    private val storage get() = SigninStorage(KronabyApplication.context)

    /**
     * The pending flag is cleared only by a confirmed sign-out or a new sign-in, so failures are
     * retried on every resume.
     */
    private suspend fun handleActivityResumed() {
        // Retry any pending sign-out that failed earlier.
        if (storage.getPendingSignOut()) {
            debug(TAG) { "Retrying pending sign-out" }
            when (val result = AmplifyApi.signOut()) {
                is AmplifyResult.Success -> {
                    // A Success carrying false counts as not signed out, and the flag stays set.
                    if (result.result) {
                        storage.setPendingSignOut(false)
                        debug(TAG) { "Pending sign-out successful" }
                    } else {
                        debug(TAG) { "Pending sign-out reported failure, will retry next time" }
                    }
                }
                is AmplifyResult.Failure -> {
                    // Failed again, will retry next time
                    debug(TAG) { "Pending sign-out failed, will retry next time" }
                }
            }
        }

    }

    /**
     * Always given the same instance as the object's own storage field.
     */
    private suspend fun handleSessionExpired(storage: SigninStorage) {
        debug(TAG) { "Session expired - attempting signout" }
        
        // Called before the sign-out attempt and whatever its outcome.
        AmplifyReauthenticator.onSessionExpired()
        
        // Session expired, try to sign out
        // If sign-out fails, it is retried later.
        when (val result = AmplifyApi.signOut()) {
            is AmplifyResult.Success -> {
                if (result.result) {
                    storage.setPendingSignOut(false)
                    debug(TAG) { "Session expired, sign-out successful" }
                } else {
                    debug(TAG) { "Session expired, sign-out reported failure" }
                    // Mirrors the Failure branch so that a false result is also retried on resume.
                    storage.setPendingSignOut(true)
                }
            }
            is AmplifyResult.Failure -> {
                debug(TAG) { "Session expired, sign-out failed - will retry when app active" }
                // Sign-out failed
                // Mark for retry when the app becomes active again
                storage.setPendingSignOut(true)
            }
        }
    }

    private suspend fun handleSignOut(storage: SigninStorage) {
        storage.setSignedIn(false)
        storage.setState(LoginState.Idle)

        // Clear locally stored user data to reflect the signed-out state.
        SigninStorage.setPwStoredInMemory("")
        storage.email = ""
        storage.loginProvider = LoginProvider.NONE
        DownloadDataViewModel.forgetRequest(KronabyApplication.context)

        // Always attempt to update user locale
        AmplifyApi.updateUserLocale()

        debug(TAG) { "Auth just became signed out." }
    }

    /**
     * Clearing the pending flag first matters: otherwise the next resume would sign out a user who
     * has just signed in again.
     */
    private suspend fun handleSignedIn(storage: SigninStorage) {
        // Clear any pending sign-out flag
        storage.setPendingSignOut(false)

        storage.setSignedIn(true)
        storage.setState(LoginState.SignedIn)

        // Fetch and cache user email
        LoginProviderUtils.fetchAndCacheUserEmail(storage)

        // Determine and cache login provider
        LoginProviderUtils.determineAndCacheLoginProvider(storage)

        // Always attempt to update user locale
        AmplifyApi.updateUserLocale()

        // Session is valid, stop showing re-authentication reminders
        AmplifyReauthenticator.stopReminding()

        debug(TAG) { "Auth just became signed in." }
    }

    /**
     * Subscribes to authentication events from Amplify's Hub and handles them.
     *
     * This method listens to Amplify's authentication events, such as sign-in - and sign-out events,
     * and performs actions based on the event type. When a user signs in, the local sign-in state is
     * updated to reflect the user's signed-in state. When the user signs out, locally stored user data
     * is cleared.
     *
     * Make sure to subscribe to the authentication events as early as possible in your app lifecycle,
     * when you are ready to handle the state changes.
     *
     * ### Example use
     * ```
     * class MyApplication: Application {
     *     override fun onCreate() {
     *         super.onCreate()
     *         // Application code here
     *
     *         // Call this method
     *         AmplifyAuthListener.subscribeToAuthEvents()
     *     }
     * }
     * ```
     */
    fun subscribeToAuthEvents() {
        // Each call adds another lifecycle observer and another Hub collector, so calling this
        // twice doubles every handler run.
        KronabyApplication.scope.launch {

            // Track when the app is resumed and handle any pending retries
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    // onResume cannot suspend, so the retry runs in the application scope.
                    KronabyApplication.scope.launch {
                        debug(TAG) { "App resumed - checking for pending sign-out" }
                        handleActivityResumed()
                    }
                }
            })

            // Events are handled one at a time, each handler running to completion before the next.
            Amplify.Hub.subscribe(HubChannel.AUTH).collect { event ->
                when (event.name) {
                    "SUCCEEDED" -> {
                        debug(TAG) { "Auth successfully initialized" }
                    }

                    "FAILED" -> {
                        debug(TAG) { "Auth failed to succeed" }
                    }

                    "USER_DELETED" -> {
                        debug(TAG) { "User has been deleted." }
                    }

                    "SIGNED_IN" -> handleSignedIn(storage)

                    "SIGNED_OUT" -> handleSignOut(storage)

                    "SESSION_EXPIRED" -> handleSessionExpired(storage)
                }

                // Runs for every event name, matched or not.
                CognitoIdentityIdTracker.storeIdentityId(event)
                addSessionSnapshot(event.name)
            }
        }
    }
}
