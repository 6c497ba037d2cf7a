/*
 * Runs a password-change flow inside a Compose fragment, in one of two modes chosen by its launch
 * arguments. In the mode that asks for the current password, both fields go to a single update
 * call on the password view model. A confirmed result then shows a success dialog that pops back
 * to a named fragment. In the other mode, only the new password is taken, and it is passed on to a
 * confirmation fragment along with the email, pop-back target and stay-logged-in flag. The fields
 * set in onCreate decide which screen is composed and where navigation leads.
 */
package com.ixlanor.secondo.screens.settings.login

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.DialogMessage
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.ChangePasswordScreen
import com.ixlanor.secondo.screens.account.PasswordFieldState
import com.ixlanor.secondo.screens.account.UpdatePasswordActions
import com.ixlanor.secondo.screens.account.UpdatePasswordScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.settings.PasswordManagementViewModel
import com.ixlanor.secondo.screens.settings.PasswordState
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

class ChangePasswordFragment : ComposeFragment() {
    /**
     * Chooses between the two screens below and stays false unless the arguments set it.
     */
    private var requireCurrentPassword = false
    private var stayLoggedIn = false
    override val name: String = "ChangePasswordFragment"
    private var email = ""
    private var popBackFragmentName = ""

    @Composable
    override fun ComposeContent() {
        val scope = rememberCoroutineScope()
        // remember keeps these instances across recompositions of this content only; they are not
        // obtained from a ViewModel store.
        val formValidationViewModel = remember { FormValidationViewModel() }
        val passwordViewModel = remember { PasswordManagementViewModel() }
        val loginViewModel = remember { ProviderFactory.createLoginViewModel() }
        val formUiState by formValidationViewModel.uiState.collectAsStateWithLifecycle()
        // Idle is the value shown until the state flow emits for the first time.
        val state by passwordViewModel.state.collectAsStateWithLifecycle(PasswordState.Idle)

        // Show every dialog message from the view model while the fragment is started
        LaunchedEffect(Unit) {
            launchOnStarted {
                passwordViewModel.dialog.collect { message ->
                    requireContext().showDialogInfo(getDialogInfo(message))
                }
            }
        }

        // Keyed on state, so the effect restarts on every state change but acts only when the
        // state becomes UpdatePasswordConfirmed. The pop to popBackFragmentName runs in the lambda
        // handed to showDialogInfo.
        LaunchedEffect(state) {
            if (state == PasswordState.UpdatePasswordConfirmed) {
                requireContext().showDialogInfo(getDialogInfo(DialogMessage.UpdatePasswordSuccess)) {
                    mainController.popUntilFragment(popBackFragmentName)
                }
            }
        }

        if (requireCurrentPassword) {
            // Current-password mode shows two fields, and its loading flag comes from the password
            // view model.
            UpdatePasswordScreen(
                PasswordFieldState(
                    formUiState.currentPassword.value,
                    formUiState.currentPassword.isValid,
                    formUiState.currentPassword.isError,
                    formUiState.currentPassword.helperText,
                    formValidationViewModel::setCurrentPassword,
                    formValidationViewModel::setCurrentPasswordHasFocus
                ),
                PasswordFieldState(
                    formUiState.password.value,
                    formUiState.password.isValid,
                    formUiState.password.isError,
                    formUiState.password.helperText,
                    formValidationViewModel::setPassword,
                    formValidationViewModel::setPasswordHasFocus
                ),
                passwordViewModel.isLoading.collectAsStateWithLifecycle().value,
                UpdatePasswordActions(
                    {
                        // Reads both values from the formUiState of the latest composition at
                        // click time. The coroutine belongs to the composition scope, so it is
                        // cancelled if this content leaves composition.
                        scope.launch {
                            passwordViewModel.updatePassword(
                                formUiState.currentPassword.value,
                                formUiState.password.value
                            )
                        }
                    },
                    {
                        // Opens a fresh copy of this fragment with requireCurrentPassword left at
                        // its false default, so it shows the new-password-only screen. Email and
                        // pop-back name are carried over, and stayLoggedIn is forced to true.
                        mainController.gotoNextFragment(
                            newInstance(email, popBackFragmentName, stayLoggedIn = true),
                            true
                        )
                    },
                    {
                        activity?.onBackPressed()
                    }
                )
            )
        } else {
            // New-password-only mode takes its loading flag from the login view model, not the
            // password view model.
            ChangePasswordScreen(
                PasswordFieldState(
                    formUiState.password.value,
                    formUiState.password.isValid,
                    formUiState.password.isError,
                    formUiState.password.helperText,
                    formValidationViewModel::setPassword,
                    formValidationViewModel::setPasswordHasFocus
                ),
                loginViewModel.isLoading.collectAsStateWithLifecycle().value,
                {
                    // Makes no update call here; the typed password is only forwarded with the
                    // other arguments to the confirmation step.
                    mainController.gotoNextFragment(
                        ConfirmNewPasswordFragment.newInstance(
                            formUiState.password.value,
                            email,
                            popBackFragmentName,
                            stayLoggedIn
                        ),
                        true
                    )
                },
                {
                    activity?.onBackPressed()
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments, all four fields keep their initializer defaults.
        arguments?.let {
            email = it.getString(KEY_EMAIL, "")
            popBackFragmentName = it.getString(KEY_POP_BACK_FRAGMENT_NAME, "")
            requireCurrentPassword = it.getBoolean(KEY_REQUIRE_CURRENT_PASSWORD, false)
            stayLoggedIn = it.getBoolean(KEY_STAY_LOGGED_IN, false)
        }
    }

    companion object {
        private const val KEY_EMAIL = "key-email"
        private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"
        private const val KEY_REQUIRE_CURRENT_PASSWORD = "key-require-current-password"
        private const val KEY_STAY_LOGGED_IN = "key-stay-logged-in"

        /**
         * Packs the four values into a Bundle so they survive fragment recreation and are read
         * back in onCreate. Both flags default to false, which selects the new-password-only
         * screen.
         */
        fun newInstance(
            email: String,
            popBackFragmentName: String,
            requireCurrentPassword: Boolean = false,
            stayLoggedIn: Boolean = false
        ): ChangePasswordFragment {
            val changePasswordFragment = ChangePasswordFragment()
            val bundle = Bundle()
            // These literals match the KEY_ constants read in onCreate. Changing one side alone
            // would make onCreate silently fall back to its defaults.
            bundle.putString("key-email", email)
            bundle.putString("key-pop-back-fragment-name", popBackFragmentName)
            bundle.putBoolean("key-require-current-password", requireCurrentPassword)
            bundle.putBoolean("key-stay-logged-in", stayLoggedIn)
            changePasswordFragment.arguments = bundle
            return changePasswordFragment
        }
    }
}
