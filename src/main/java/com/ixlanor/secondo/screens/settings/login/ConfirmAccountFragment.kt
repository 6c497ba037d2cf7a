/*
 * Shows the account confirmation screen and links two models: a form-validation model that holds
 * the typed code and whether it is valid, and a login view model that confirms sign-up, resends
 * codes and reports loading state and dialog events. Both models' flows are collected as
 * lifecycle-aware Compose state. An effect keyed on the login state pops back to "Settings" once
 * it becomes SignedIn, and a one-time effect shows each dialog event. Button callbacks launch the
 * suspend calls in the composition's coroutine scope.
 */
package com.ixlanor.secondo.screens.settings.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.ConfirmAccountScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo

import kotlinx.coroutines.launch

@Suppress("unused")
class ConfirmAccountFragment : ComposeFragment() {

    override val name: String = "ConfirmAccountFragment"

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()
        // remember keeps the same view model instances across recompositions, so their flows and
        // state are not recreated on every redraw.
        val loginViewModel = remember { ProviderFactory.createLoginViewModel() }
        val model = remember { FormValidationViewModel() }
        val modelState = model.uiState.collectAsStateWithLifecycle()
        // LoginState.Uninitialized is used until the flow emits, so the sign-in check below does
        // not fire on the first frame.
        val loginState = loginViewModel.loginState.collectAsStateWithLifecycle(LoginState.Uninitialized)

        // Return to the settings screen once the account is confirmed and signed in
        LaunchedEffect(loginState.value) {
            if (loginState.value == LoginState.SignedIn) {
                mainController.popUntilFragment("Settings")
            }
        }

        // Keyed on Unit, so only one dialog collector is started per composition; it is handed
        // viewLifecycleOwner for its lifecycle.
        LaunchedEffect(Unit) {
            launchOnStarted(viewLifecycleOwner) {
                loginViewModel.dialog.collect {
                    requireContext().showDialogInfo(getDialogInfo(it))
                }
            }
        }

        ConfirmAccountScreen(
            confirmationCode = modelState.value.confirmationCode.value,
            onConfirmationCodeChange = model::setConfirmationCode,
            isCodeValid = modelState.value.confirmationCode.isValid,
            isLoading = loginViewModel.isLoading.collectAsStateWithLifecycle().value,
            onConfirmAccount = {
                coroutineScope.launch {
                    // The code is read from the latest collected state when the button is pressed,
                    // not when the lambda was created.
                    loginViewModel.confirmSignUp(modelState.value.confirmationCode.value, AppEvents.Screen.SettingsConfirmAccount)
                }
            },
            onRequestNewCode = {
                coroutineScope.launch {
                    // Clears the field before asking for a new code, so an old code is not
                    // submitted by mistake.
                    model.setConfirmationCode("")
                    loginViewModel.resendCode()
                }
            },
            onNavigateBack = {
                mainController.goBack()
            },
        )
    }
}
