/*
 * Shows the step where the user enters an emailed confirmation code to finish a password reset or
 * update. newInstance stores the new password, email, fragment to return to and stay-logged-in
 * flag in the arguments, and onCreate copies them into fields that the composable reads.
 * PasswordManagementViewModel sends and checks codes and exposes state, loading and dialog flows.
 * On ResetPasswordConfirmed the email and password are stored on EmailLoginFragment, and on either
 * confirmed state a success dialog is shown whose callback pops back to the named fragment. Create
 * it through newInstance so the arguments exist before onCreate runs.
 */
package com.ixlanor.secondo.screens.settings.login

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.login.DialogMessage
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.ConfirmNewPasswordScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.settings.PasswordManagementViewModel
import com.ixlanor.secondo.screens.settings.PasswordState
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

class ConfirmNewPasswordFragment : ComposeFragment() {
    override val name: String = "ConfirmNewPasswordFragment"

    var email: String = ""
    var newPassword: String = ""

    /**
     * Target passed to popUntilFragment after a successful reset or update.
     */
    private var popBackFragmentName = ""

    var stayLoggedIn: Boolean = false

    @Composable
    override fun ComposeContent() {
        val scope = rememberCoroutineScope()
        val model = remember { FormValidationViewModel() }
        val passwordManagementViewModel = remember { PasswordManagementViewModel() }
        val validationUiState by model.uiState.collectAsStateWithLifecycle()
        val passwordUiState by passwordManagementViewModel.state.collectAsStateWithLifecycle(initialValue = PasswordState.Idle)

        // stayLoggedIn is only set in onCreate, so this runs once when the content is composed;
        // when it is false no code is sent here and the user must press request-new-code.
        LaunchedEffect(stayLoggedIn) {
            if (stayLoggedIn) {
                passwordManagementViewModel.sendConfirmationCode(email)
            }
        }

        // Runs again on every change of passwordUiState; states other than the two confirmed ones
        // do nothing here.
        LaunchedEffect(passwordUiState) {
            if (passwordUiState == PasswordState.ResetPasswordConfirmed) {
                // The new credentials are stored on EmailLoginFragment before leaving this screen;
                // this happens only for a reset, not for an update.
                EmailLoginFragment.email = email
                EmailLoginFragment.password = newPassword
                // Navigation runs in the dialog callback, so the user sees the success message
                // before the back stack is popped.
                requireContext().showDialogInfo(getDialogInfo(DialogMessage.ResetPasswordSuccess)) {
                    mainController.popUntilFragment(popBackFragmentName)
                }
            } else if (passwordUiState == PasswordState.UpdatePasswordConfirmed) {
                requireContext().showDialogInfo(getDialogInfo(DialogMessage.UpdatePasswordSuccess)) {
                    mainController.popUntilFragment(popBackFragmentName)
                }
            }
        }

        // Keyed on Unit, so only one dialog collector is started for this composition.
        LaunchedEffect(Unit) {
            launchOnStarted {
                passwordManagementViewModel.dialog.collect {
                    requireContext().showDialogInfo(getDialogInfo(it))
                }
            }
        }

        ConfirmNewPasswordScreen(
            email,
            validationUiState.confirmationCode.value,
            model::setConfirmationCode,
            canContinue = validationUiState.confirmationCode.isValid,
            isLoading = passwordManagementViewModel.isLoading.collectAsStateWithLifecycle().value,
            onRequestNewCode = {
                scope.launch {
                    // Clears the entered code before a new one is sent, so a code that no longer
                    // applies is not left in the field.
                    model.setConfirmationCode("")
                    passwordManagementViewModel.sendConfirmationCode(email)
                }
            },
            onContinue = {
                scope.launch {
                    // Sends the email, the new password, the typed code and the stay-logged-in
                    // flag, reading the code from the latest state when the button is pressed.
                    passwordManagementViewModel.enterConfirmationCode(email, newPassword, validationUiState.confirmationCode.value, stayLoggedIn)
                }
            },
            navigateBack = {
                activity?.onBackPressed()
            },
        )
    }

    /**
     * Fragment.onCreate runs before the view is created, so the fields are filled before
     * composition reads them; the arguments also survive recreation, so the values are restored
     * after a configuration change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            email = it.getString(KEY_EMAIL, "")
            newPassword = it.getString(KEY_NEW_PASSWORD, "")
            popBackFragmentName = it.getString(KEY_POP_BACK_FRAGMENT_NAME, "")
            stayLoggedIn = it.getBoolean(KEY_STAY_LOGGED_IN, false)
        }
    }

    companion object {
        private const val KEY_NEW_PASSWORD = "key-new-password"
        private const val KEY_EMAIL = "key-email"
        private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"
        private const val KEY_STAY_LOGGED_IN = "key-stay-logged-in"
        /**
         * stayLoggedIn defaults to false, in which case no code is sent automatically when the
         * screen opens.
         */
        fun newInstance(newPassword: String, email: String, popBackToFragment: String, stayLoggedIn: Boolean = false): ConfirmNewPasswordFragment {
            return ConfirmNewPasswordFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_NEW_PASSWORD, newPassword)
                    putString(KEY_EMAIL, email)
                    putString(KEY_POP_BACK_FRAGMENT_NAME, popBackToFragment)
                    putBoolean(KEY_STAY_LOGGED_IN, stayLoggedIn)
                }
            }
        }
    }
}
