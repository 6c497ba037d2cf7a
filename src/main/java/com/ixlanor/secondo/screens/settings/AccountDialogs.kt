/*
 * Builds the bottom-sheet account dialogs a BaseFragment shows: intro choices for creating an
 * account or logging in, email and password forms, and a verification-code step. Each function
 * inflates a view binding inside createBottomDialog and returns the BottomDialog without showing
 * it, so the caller calls show(). The intro dialogs close themselves before running a login
 * callback, or open a follow-up form and pass their onDismiss on to it. The form dialogs enable
 * their submit button from a FormValidationViewModel's uiState, collected in the fragment's
 * lifecycleScope, and cancel that collection when dismissed.
 */
package com.ixlanor.secondo.screens.settings

import androidx.compose.material.LocalColors
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.ixlanor.commonui.VerificationCodeInput
import com.ixlanor.secondo.R
import com.ixlanor.secondo.databinding.DialogAccountCreateBinding
import com.ixlanor.secondo.databinding.DialogAccountCreateEmailBinding
import com.ixlanor.secondo.databinding.DialogAccountLogInBinding
import com.ixlanor.secondo.databinding.DialogAccountLogInEmailBinding
import com.ixlanor.secondo.databinding.DialogAccountVerifyBinding
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.BottomDialog
import com.ixlanor.secondo.screens.createBottomDialog
import com.ixlanor.secondo.utils.Loading
import com.ixlanor.secondo.utils.initEmailField
import com.ixlanor.secondo.utils.initPasswordField
import com.ixlanor.secondo.utils.visible
import com.ixlanor.secondo.widget.compose.BrandTheme
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Offers Apple, Google or email sign-up; the email choice opens createAccountDialog, which
 * receives onSignUp and uses onDismiss as its onCancel.
 */
internal fun BaseFragment.introCreateAccountDialog(
    onGoogleLogin: suspend () -> Unit,
    onAppleLogin: suspend () -> Unit,
    onSignUp: suspend (email: String, password: String) -> Unit,
    onDismiss: () -> Unit = {},
    description: String = "",
    btnText: String = "",
): BottomDialog {
    return requireContext().createBottomDialog { dialog, inflater ->
        DialogAccountCreateBinding.inflate(inflater).apply {
            // An empty description leaves tvDescription at the visibility and text the layout
            // gives it.
            if (description.isNotEmpty()) {
                tvDescription.text = description
                tvDescription.visible()
            }
            // An empty btnText keeps the cancel button's label from the layout.
            if (btnText.isNotEmpty()) {
                btnCancel.text = btnText
            }
            btnLoginApple.onClick {
                dialog.close()
                onAppleLogin()
            }

            btnLoginGoogle.onClick {
                dialog.close()
                onGoogleLogin()
            }
            // The intro dialog is closed before the email form is built and shown, so only one
            // sheet is open at a time.
            btnCreateAccount.onClick {
                dialog.close()
                createAccountDialog(onSignUp, onDismiss).show()
            }

            btnCancel.onClick {
                dialog.close()
            }

            // Runs for every way this sheet goes away, including the cancel button and the login
            // buttons.
            dialog.setOnDismissListener {
                onDismiss()
            }
        }
    }
}

/**
 * Same shape as introCreateAccountDialog, except that the email choice opens emailLoginDialog,
 * which also receives onResetPassword.
 */
internal fun BaseFragment.introLoginDialog(
    onGoogleLogin: suspend () -> Unit,
    onAppleLogin: suspend () -> Unit,
    onEmailLogin: suspend (email: String, password: String) -> Unit,
    onResetPassword: () -> Unit,
    onDismiss: () -> Unit = {},
): BottomDialog {
    return requireContext().createBottomDialog { dialog, inflater ->
        DialogAccountLogInBinding.inflate(inflater).apply {
            btnLoginApple.onClick {
                dialog.close()
                onAppleLogin()
            }

            btnLoginGoogle.onClick {
                dialog.close()
                onGoogleLogin()
            }

            btnLoginEmail.onClick {
                dialog.close()
                emailLoginDialog(onEmailLogin, onResetPassword, onDismiss).show()
            }

            btnCancel.onClick {
                dialog.close()
            }

            dialog.setOnDismissListener {
                onDismiss()
            }
        }
    }
}

/**
 * Collects email and password, then calls onLogin and closes the sheet only if onLogin returns
 * without throwing.
 */
internal fun BaseFragment.emailLoginDialog(
    onLogin: suspend (email: String, password: String) -> Unit,
    onResetPassword: () -> Unit,
    onDismiss: () -> Unit,
): BottomDialog {
    return requireContext().createBottomDialog { dialog, inflater ->
        DialogAccountLogInEmailBinding.inflate(inflater).apply {
            val loading = Loading(btnLogIn, progressBar)

            // Scoped to the activity rather than to this dialog, so values typed earlier survive
            // when the dialog is reopened and are restored into the fields below.
            val viewModel: FormValidationViewModel by activityViewModels()

            // Prefills the fields before initEmailField and initPasswordField attach to them.
            layoutEmail.root.editText?.setText(viewModel.uiState.value.email.value)
            layoutPassword.root.editText?.setText(viewModel.uiState.value.password.value)

            layoutEmail.root.initEmailField(viewModel, lifecycleScope)
            layoutPassword.root.initPasswordField(viewModel, lifecycleScope)

            tvResetPassword.onClick {
                dialog.close()
                onResetPassword()
            }

            btnLogIn.onClick {
                hideKeyboard()
                loading.launchWithLoading {
                    // A failed login is caught here, so the sheet stays open with the user's input
                    // for another try.
                    val result = runCatching {
                        // Reads the values from the view model's state, not from the EditTexts.
                        onLogin(viewModel.uiState.value.email.value, viewModel.uiState.value.password.value)
                    }
                    if (result.isSuccess) {
                        dialog.close()
                    }
                }
            }

            // Example: a valid email with an invalid password leaves Log In disabled until both
            // isValid flags are true.
            val formValidationJob = viewModel.uiState
                .onEach { btnLogIn.isEnabled = it.email.isValid && it.password.isValid }
                .launchIn(lifecycleScope)

            // lifecycleScope belongs to the fragment and outlives the dialog, so the collection
            // must be cancelled here or it would keep updating a dead button.
            dialog.setOnDismissListener {
                formValidationJob.cancel()
                onDismiss()
            }
        }
    }
}

/**
 * Shows a code-entry field, a resend action and a Continue button for confirming a sign-up.
 */
internal fun BaseFragment.confirmAccountDialog(
    onConfirmSignUp: suspend (code: String) -> Unit,
    onRequestNewCode: suspend () -> Unit,
    onDismiss: () -> Unit = {},
): BottomDialog {
    return requireContext().createBottomDialog { dialog, inflater ->
        DialogAccountVerifyBinding.inflate(inflater).apply {
            // A fresh, unscoped instance, so an entered code is not kept after this dialog goes
            // away.
            val viewModel = FormValidationViewModel()
            val loading = Loading(btnContinue, progressBar)
            // Compose inside the dialog window needs the host's owners to be found in the view tree
            dialog.window?.decorView?.let { decorView ->
                decorView.setViewTreeViewModelStoreOwner(context as? ViewModelStoreOwner)
                decorView.setViewTreeLifecycleOwner(context as? LifecycleOwner)
                decorView.setViewTreeSavedStateRegistryOwner(context as? SavedStateRegistryOwner)
            }
            // Typed digits go into the view model. A resend first drops focus from the code field,
            // and onConfirmationCodeSuccess runs only if onRequestNewCode does not throw.
            composeView.setContent {
                BrandTheme {
                    VerificationCodeInput(
                        code = viewModel.uiState.collectAsStateWithLifecycle().value.confirmationCode.value,
                        loading = loading.isLoading().collectAsStateWithLifecycle().value,
                        buttonText = stringResource(id = R.string.account_send_new_verification_code),
                        buttonEnabled = true,
                        color = LocalColors.current.onSecondary,
                        onCodeChanged = { viewModel.confirmationCode.value = it },
                        onRequestNewCode = {
                            viewModel.loseConfirmationCodeFocus()
                            runCatching { onRequestNewCode() }
                                .onSuccess { viewModel.onConfirmationCodeSuccess() }
                        }
                    )
                }
            }

            // Neither closes the dialog nor catches exceptions, so what happens after confirmation
            // is left to onConfirmSignUp and the caller.
            btnContinue.onClick {
                loading.launchWithLoading {
                    onConfirmSignUp(viewModel.uiState.value.confirmationCode.value)
                }
            }

            // Fills the stored sign-in email into the description so the user knows which inbox to
            // check.
            textCheckEmailDescription.text = requireContext().getString(
                R.string.account_check_your_email_verification_code,
                SigninStorage(requireContext()).email
            )

            // Continue follows only the code's validity. The resend button is always enabled.
            val formValidationJob = viewModel.uiState
                .onEach { btnContinue.isEnabled = it.confirmationCode.isValid }
                .launchIn(lifecycleScope)

            dialog.setOnDismissListener {
                formValidationJob.cancel()
                onDismiss()
            }
        }
    }
}

/**
 * Sign-up form opened from introCreateAccountDialog; onCancel is that dialog's onDismiss.
 */
private fun BaseFragment.createAccountDialog(
    onCreateAccount: suspend (email: String, password: String) -> Unit,
    onCancel: () -> Unit,
): BottomDialog {
    return requireContext().createBottomDialog { dialog, inflater ->
        DialogAccountCreateEmailBinding.inflate(inflater).apply {
            val loading = Loading(btnCreate, progressBar)

            val viewModel = FormValidationViewModel()
            // These calls hook the fields to a fresh view model, which feeds only the button
            // gating below.
            layoutEmail.root.initEmailField(viewModel, lifecycleScope)
            layoutPassword.root.initPasswordField(viewModel, lifecycleScope)

            btnCreate.onClick {
                loading.launchWithLoading {
                    // Takes the text straight from the EditTexts rather than from the view model
                    // state.
                    onCreateAccount(
                        layoutEmail.root.editText?.text.toString(),
                        layoutPassword.root.editText?.text.toString()
                    )
                    // Reached only if onCreateAccount returns normally; if it throws, the form
                    // stays open.
                    dialog.close()
                }
            }

            val formValidationJob = viewModel.uiState
                .onEach { btnCreate.isEnabled = it.email.isValid && it.password.isValid }
                .launchIn(lifecycleScope)

            // Cancels the validation collection as in emailLoginDialog, then reports the dismissal
            // through onCancel.
            dialog.setOnDismissListener {
                formValidationJob.cancel()
                onCancel()
            }
        }
    }
}
