package com.ixlanor.secondo.provider.login

import android.app.Activity
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.firebase.AppEvents
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.SigninProvider
import com.ixlanor.secondo.provider.SigninStorage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Signs the user up, in and on through the account screens: with email and password (a new account is
 * confirmed with the emailed code, then signed in with the password typed at sign-up) or with Google or Apple.
 * A failure is shown as a [dialog]; [loginState] tells where this flow stands, [loginStateFromStorage] where the
 * app's stored account state does.
 */
class LoginViewModel(
    private val signinProvider: SigninProvider,
    private val signinStorage: SigninStorage,
    private val appEvents: AppEvents,
) {
    private val state = MutableStateFlow(signinStorage.getState())
    val loginState: StateFlow<LoginState> = state.asStateFlow()

    val loginStateFromStorage: Flow<LoginState> = signinStorage.stateFlow()

    private val loading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    private val dialogs = Channel<DialogMessage>(Channel.BUFFERED)

    /** Messages to show, each once. */
    val dialog: Flow<DialogMessage> = dialogs.receiveAsFlow()

    private suspend fun withLoading(action: String, block: suspend () -> Unit) {
        loading.value = true
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            debug(TAG, throwable = e) { "$action failed" }
            dialogs.send(DialogMessage.Generic)
        } finally {
            loading.value = false
        }
    }

    private fun setState(loginState: LoginState) {
        signinStorage.setState(loginState)
        state.value = loginState
    }

    suspend fun signInWithWebUI(provider: AuthProvider, activity: Activity) = withLoading("Web sign-in") {
        if (Amplify.Auth.signInWithSocialWebUI(provider, activity).isSignedIn) setState(LoginState.SignedIn)
    }

    /**
     * An account not confirmed yet goes on to the confirmation, which then signs in with this password.
     */
    suspend fun signInWithEmail(email: String, password: String) = withLoading("Sign-in") {
        val result = Amplify.Auth.signIn(email, password)
        signinProvider.setEmail(email)
        signinProvider.setPassword(password)
        SigninStorage.setPwStoredInMemory(password)
        when {
            result.isSignedIn -> setState(LoginState.SignedIn)
            result.nextStep.signInStep == AuthSignInStep.CONFIRM_SIGN_UP -> setState(LoginState.ConfirmSignUp)
        }
    }

    suspend fun signUp(email: String, password: String, screen: AppEvents.Screen) = withLoading("Sign-up") {
        val options = AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), email).build()
        Amplify.Auth.signUp(email, password, options)
        signinProvider.setEmail(email)
        signinProvider.setPassword(password)
        appEvents.sendFirebaseAnalytics("account_sign_up", mapOf("screen" to screen.name))
        setState(LoginState.ConfirmSignUp)
    }

    /**
     * Confirms the account signed up (or signed in unconfirmed) in this process, then signs it in.
     */
    suspend fun confirmSignUp(code: String, screen: AppEvents.Screen) = withLoading("Confirmation") {
        val email = signinProvider.getEmail()
        Amplify.Auth.confirmSignUp(email, code)
        appEvents.sendFirebaseAnalytics("account_confirmed", mapOf("screen" to screen.name))
        if (Amplify.Auth.signIn(email, signinProvider.getPassword()).isSignedIn) setState(LoginState.SignedIn)
    }

    suspend fun resendCode() = withLoading("Resending the code") {
        Amplify.Auth.resendSignUpCode(signinProvider.getEmail())
    }

    companion object {
        private const val TAG = "LoginViewModel"

        /** On the app's sign-in provider and storage. */
        fun createDefault(): LoginViewModel =
            LoginViewModel(ProviderFactory.signinProvider, SigninStorage(KronabyApplication.context), ProviderFactory.appAnalytics)
    }
}
