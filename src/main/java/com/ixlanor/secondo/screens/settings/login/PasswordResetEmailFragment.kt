/*
 * Collects an email address for a password reset, asks the password view model to send a
 * confirmation code, and moves on to the password change screen once that succeeds. The form view
 * model owns the email field and its focus state, while the password view model owns loading,
 * result state and dialog events. newInstance stores the pop-back name in the arguments, which
 * onCreate copies into the field that is later forwarded along with the typed email.
 */
package com.ixlanor.secondo.screens.settings.login

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.login.getDialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.PasswordResetEmailScreen
import com.ixlanor.secondo.screens.settings.FormValidationViewModel
import com.ixlanor.secondo.screens.settings.PasswordManagementViewModel
import com.ixlanor.secondo.screens.settings.PasswordState
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

/**
 * Bundle key shared by newInstance and onCreate; both must use the same string or the pop-back
 * name is lost.
 */
private const val KEY_POP_BACK_FRAGMENT_NAME = "key-pop-back-fragment-name"

class PasswordResetEmailFragment : ComposeFragment() {
    override val name = "PasswordResetEmailFragment"

    // Optional name of fragment to pop to. This is passed on to the [ChangePasswordFragment] once the confirmation
    // code is sent via the [PasswordResetEmailFragment].
    private var popBackFragmentName = ""

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()
        // remember keeps one instance of each view model across recompositions.
        val viewModel = remember { PasswordManagementViewModel() }
        val formValidationViewModel = remember { FormValidationViewModel() }
        val uiState by formValidationViewModel.uiState.collectAsStateWithLifecycle()
        val state by viewModel.state.collectAsStateWithLifecycle(PasswordState.Idle)

        // Reruns on each state change; only ConfirmationCodeSent navigates, passing the email as
        // it stands at that moment.
        LaunchedEffect(state) {
            if (state == PasswordState.ConfirmationCodeSent) {
                mainController.gotoNextFragment(ChangePasswordFragment.newInstance(uiState.email.value, popBackFragmentName), true)
            }
        }

        // The Unit key starts the dialog collector once for the life of this composition.
        LaunchedEffect(Unit) {
            launchOnStarted {
                viewModel.dialog.collect {
                    requireContext().showDialogInfo(getDialogInfo(it))
                }
            }
        }

        PasswordResetEmailScreen(
            uiState = uiState,
            isLoading = viewModel.isLoading.collectAsStateWithLifecycle().value,
            onEmailChange = formValidationViewModel::setEmail,
            onFocusChanged = formValidationViewModel::setEmailHasFocus,
            onSendConfirmationCode = {
                coroutineScope.launch {
                    // Reads the email when the button is pressed, so the latest typed value is
                    // sent.
                    viewModel.sendConfirmationCode(uiState.email.value)
                }
            },
            navigateBack = { activity?.onBackPressed() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields an empty string, matching the field's default.
            popBackFragmentName = it.getString(KEY_POP_BACK_FRAGMENT_NAME, "")
        }
    }

    companion object {
        fun newInstance(popBackFragmentName: String): PasswordResetEmailFragment {
            return PasswordResetEmailFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_POP_BACK_FRAGMENT_NAME, popBackFragmentName)
                }
            }
        }
    }
}
