/*
 * Shows the login choice screen and turns each choice into sign-in or navigation. One login view
 * model feeds two effects: one watches the login state and leaves the screen once it becomes
 * signed in, and one collects dialog events and shows each one. The Google and Apple buttons start
 * web sign-in through the view model with the host activity. The email and create-account buttons
 * push their own fragments. Every choice runs in a coroutine wrapped by handleSignInUnavailable.
 */
package com.ixlanor.secondo.screens.settings.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.amplifyframework.auth.AuthProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.MainController
import com.ixlanor.secondo.screens.account.IntroLoginScreen
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.handleSignInUnavailable
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

class IntroLoginFragment : ComposeFragment() {

    override val name = "IntroLoginFragment"

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()

        // remember keeps one view model across recompositions; a new one is made only if this
        // content leaves composition and re-enters.
        val viewModel = remember { ProviderFactory.createLoginViewModel() }
        // Uninitialized stands in until the flow emits, so the effect below never sees a signed-in
        // state before one arrives.
        val loginState by viewModel.loginState.collectAsStateWithLifecycle(LoginState.Uninitialized)
        // Keyed on loginState, this reruns on each state change, and only SignedIn pops back to
        // the screen that opened the flow.
        LaunchedEffect(loginState) {
            if (loginState is LoginState.SignedIn) {
                mainController.goBack()
            }
        }

        // Keyed on Unit, the dialog collector starts once rather than on each recomposition.
        LaunchedEffect(Unit) {
            launchOnStarted {
                viewModel.dialog.collect { dialog ->
                    requireContext().showDialogInfo(getDialogInfo(dialog))
                }
            }
        }

        IntroLoginScreen(
            onGoogleLogin = {
                coroutineScope.launch {
                    handleSignInUnavailable {
                        // The host activity is passed because Amplify's web sign-in opens from an
                        // activity.
                        viewModel.signInWithWebUI(AuthProvider.google(), requireActivity())
                    }
                }
            },

            onAppleLogin = {
                coroutineScope.launch {
                    handleSignInUnavailable {
                        viewModel.signInWithWebUI(AuthProvider.apple(), requireActivity())
                    }
                }
            },

            onEmailLogin = {
                coroutineScope.launch {
                    handleSignInUnavailable {
                        mainController.gotoNextFragment(EmailLoginFragment.newInstance("Settings"), true)
                    }
                }
            },

            onCreateAccount = {
                coroutineScope.launch {
                    handleSignInUnavailable {
                        mainController.gotoNextFragment(CreateAccountFragment(), true)
                    }
                }
            },

            onNavigateBack = {
                mainController.goBack()
            },
        )
    }
}

/**
 * Opens the login flow, from its choice of how to log in.
 */
fun MainController.showLoginFlow() = gotoNextFragment(IntroLoginFragment())
