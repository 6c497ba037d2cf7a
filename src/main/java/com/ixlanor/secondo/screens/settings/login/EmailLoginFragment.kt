/*
 * Shows the email sign-in form and navigates based on the stored login state. On sign-in it pops
 * back to a fragment named in its arguments, or goes back one step if none is named. When sign-up
 * confirmation is pending, it opens the confirmation screen. Form input and validation live in one
 * view model, while sign-in, the loading flag and dialog events come from the login view model.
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
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.EmailLoginScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

class EmailLoginFragment : ComposeFragment() {
    override val name: String = "EmailLoginFragment"

    /**
     * Empty means no pop target, so a successful sign-in falls back to going back one step.
     */
    private var popBackFragmentName: String = ""

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()
        val formValidationViewModel = remember { FormValidationViewModel() }

        val loginViewModel = remember { ProviderFactory.createLoginViewModel() }

        val formUiState by formValidationViewModel.uiState.collectAsStateWithLifecycle()
        // Starts as Uninitialized until storage emits, so the navigation effect does nothing
        // before the first stored state arrives.
        val loginState by loginViewModel.loginStateFromStorage.collectAsStateWithLifecycle(LoginState.Uninitialized)

        // Keyed on loginState, so it reruns on each change; a state that is already SignedIn when
        // the screen opens navigates away at once.
        LaunchedEffect(loginState) {
            if (loginState == LoginState.SignedIn) {
                val popFragment = popBackFragmentName.takeIf { it.isNotEmpty() }
                if (popFragment != null) {
                    mainController.popUntilFragment(popFragment)
                } else {
                    mainController.goBack()
                }
            } else if (loginState == LoginState.ConfirmSignUp) {
                mainController.gotoNextFragment(ConfirmAccountFragment(), true)
            }
        }

        LaunchedEffect(Unit) {
            launchOnStarted(viewLifecycleOwner) {
                // Each dialog event is mapped to dialog info and shown with the fragment's
                // context.
                loginViewModel.dialog.collect {
                    requireContext().showDialogInfo(getDialogInfo(it))
                }
            }
        }

        // Prefill the form with pending values once, then clear them
        LaunchedEffect(Unit) {
            // The companion fields are shared by every instance, so clearing them stops a later
            // login screen from prefilling the same values again.
            if (email.isNotEmpty()) {
                formValidationViewModel.setEmail(email)
                email = ""
            }
            if (password.isNotEmpty()) {
                formValidationViewModel.setPassword(password)
                password = ""
            }
        }

        EmailLoginScreen(
            formUiState,
            formValidationViewModel::setEmail,
            formValidationViewModel::setPassword,
            formValidationViewModel::setEmailHasFocus,
            formValidationViewModel::setPasswordHasFocus,
            {
                // Reads the email and password at click time, in the composition's scope, so the
                // call is cancelled if this content leaves composition.
                coroutineScope.launch {
                    loginViewModel.signInWithEmail(formUiState.email.value, formUiState.password.value)
                }
            },
            { mainController.gotoNextFragment(PasswordResetEmailFragment.newInstance(name)) },
            loginViewModel.isLoading.collectAsStateWithLifecycle().value,
            onNavigateBack = { mainController.goBack() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields the empty default, which means a plain goBack after sign-in.
            popBackFragmentName = it.getString(KEY_POP_BACK_FRAGMENT_NAME, "")
        }
    }

    companion object {
        /**
         * Pending values set by callers before showing this screen; the prefill effect consumes
         * them.
         */
        var email: String = ""
        var password: String = ""
        fun newInstance(popBackFragmentName: String): EmailLoginFragment {
            val args = Bundle()
            args.putString(KEY_POP_BACK_FRAGMENT_NAME, popBackFragmentName)

            val fragment = EmailLoginFragment()
            fragment.arguments = args
            return fragment
        }

        private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"
    }
}
