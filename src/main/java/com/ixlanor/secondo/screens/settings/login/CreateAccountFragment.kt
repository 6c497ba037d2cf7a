/*
 * Shows a sign-up form in a Compose-hosted fragment and connects it to two view models. Field
 * edits and focus changes go to FormValidationViewModel, whose collected state drives the screen.
 * The create action sends the current email and password to the login view model. Login state
 * changes drive navigation, and the login view model's dialog messages are shown as dialogs.
 */
package com.ixlanor.secondo.screens.settings.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.CreateAccountScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

class CreateAccountFragment : ComposeFragment() {

    override val name: String = "CreateAccountFragment"

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()
        // remember keeps one instance of each view model for this composition, so recomposition
        // neither recreates them nor resets form input.
        val loginViewModel = remember { ProviderFactory.createLoginViewModel() }
        val formViewModel = remember { FormValidationViewModel() }

        val formState by formViewModel.uiState.collectAsStateWithLifecycle()
        // Before the flow emits, Uninitialized falls into the else branch below, so no navigation
        // happens.
        val loginState by loginViewModel.loginState.collectAsStateWithLifecycle(initialValue = LoginState.Uninitialized)

        // Keyed on loginState, this effect restarts on each new state: SignedIn pops back to
        // "Settings", and ConfirmSignUp pushes the confirmation step.
        LaunchedEffect(loginState) {
            when (loginState) {
                LoginState.SignedIn -> {
                    mainController.popUntilFragment("Settings")
                }
                LoginState.ConfirmSignUp -> {
                    mainController.gotoNextFragment(ConfirmAccountFragment())
                }
                else -> Unit
            }
        }

        // The Unit key starts the collector once, and collection is tied to the view lifecycle
        // owner rather than the composition scope.
        LaunchedEffect(Unit) {
            viewLifecycleOwner.launchOnStarted {
                loginViewModel.dialog.collect { message ->
                    requireContext().showDialogInfo(getDialogInfo(message))
                }
            }
        }

        CreateAccountScreen(
            uiState = formState,
            loading = loginViewModel.isLoading.collectAsStateWithLifecycle().value,
            onEmailChange = { formViewModel.setEmail(it) },
            onPasswordChange = { formViewModel.setPassword(it) },
            onEmailFocusChange = { formViewModel.setEmailHasFocus(it) },
            onPasswordFocusChange = { formViewModel.setPasswordHasFocus(it) },
            onCreateAccount = {
                coroutineScope.launch {
                    // formState is read at click time, so the latest collected field values are
                    // submitted.
                    loginViewModel.signUp(formState.email.value, formState.password.value, AppEvents.Screen.SettingsCreateAccount)
                }
            },
            onNavigateBack = { mainController.goBack() },
        )
    }
}
