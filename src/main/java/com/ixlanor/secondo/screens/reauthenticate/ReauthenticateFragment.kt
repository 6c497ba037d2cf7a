package com.ixlanor.secondo.screens.reauthenticate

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
import com.ixlanor.secondo.screens.settings.login.EmailLoginFragment
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

/**
 * Asks the user to log in again after the session expired: with Google, Apple or email, or later. Shown at the
 * app's start after a re-authentication reminder (AmplifyReauthenticator); it closes once signed in.
 */
class ReauthenticateFragment : ComposeFragment() {
    override val name: String = "ReauthenticateFragment"

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()
        val viewModel = remember { ProviderFactory.createLoginViewModel() }
        val loginState by viewModel.loginState.collectAsStateWithLifecycle()

        LaunchedEffect(loginState) {
            if (loginState == LoginState.SignedIn) {
                mainController.goBack()
            }
        }

        LaunchedEffect(Unit) {
            launchOnStarted {
                viewModel.dialog.collect { requireContext().showDialogInfo(getDialogInfo(it)) }
            }
        }

        ReauthenticateScreen(
            onGoogleLogin = {
                coroutineScope.launch { viewModel.signInWithWebUI(AuthProvider.google(), requireActivity()) }
            },
            onAppleLogin = {
                coroutineScope.launch { viewModel.signInWithWebUI(AuthProvider.apple(), requireActivity()) }
            },
            // The email login takes this screen's place, and goes back from there once signed in.
            onEmailLogin = { mainController.gotoNextFragment(EmailLoginFragment.newInstance(""), true) },
            onLater = { mainController.goBack() },
            onNavigateBack = { mainController.goBack() },
        )
    }
}
