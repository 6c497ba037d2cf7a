/*
 * Shows the signed-in account as Compose content inside a fragment. It reads the stored e-mail and
 * login provider and passes them, with a download view model, to ProfileSettingsScreen. The
 * screen's callbacks become a download request, navigation to the password screen, sign-out, or
 * account deletion. Deletion first asks through a bottom sheet with a single confirm button.
 * Sign-out and deletion both run in the fragment's lifecycleScope and go back only after their
 * call has finished.
 */
package com.ixlanor.secondo.screens.settings.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.logger.warn
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.SigninStorage
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.settings.login.ChangePasswordFragment
import com.ixlanor.secondo.screens.showBottomDialog
import com.ixlanor.secondo.utils.AmplifyApi
import com.ixlanor.secondo.utils.LoginProvider
import kotlinx.coroutines.launch

/**
 * The signed-in account: its e-mail, the data export, a new password (e-mail accounts), deleting the account and
 * logging out; the settings list opens it while signed in.
 */
class ProfileSettingsFragment : ComposeFragment() {

    override val name: String = "ProfileSettingsFragment"

    /**
     * The viewModels delegate keeps one instance per fragment, so the factory runs only when none
     * exists yet.
     */
    private val viewModel: DownloadDataViewModel by viewModels {
        // The view model is built with KronabyApplication.context rather than the fragment's own
        // context.
        viewModelFactory { initializer { DownloadDataViewModel(KronabyApplication.context) } }
    }

    @Composable
    override fun ComposeContent() {
        // remember keeps one SigninStorage across recompositions, but the e-mail and the provider
        // are read again on every recomposition.
        val storage = remember { SigninStorage(requireContext()) }
        val email = storage.email
        // isPrivateRelay is true for any address ending in PRIVATE_RELAY_DOMAIN. Change password
        // is offered only for LoginProvider.EMAIL accounts. onDownload acts only on
        // InitiateDownload and ignores every other state the screen reports.
        ProfileSettingsScreen(
            viewModel = viewModel,
            featurePathName = stringResource(R.string.settings),
            email = email,
            isPrivateRelay = email.endsWith(PRIVATE_RELAY_DOMAIN),
            showChangePassword = storage.loginProvider == LoginProvider.EMAIL,
            onDownload = { state ->
                if (state == DownloadDataViewModel.AccountDownloadState.InitiateDownload) viewModel.requestDownload()
            },
            onChangePassword = {
                mainController.gotoNextFragment(ChangePasswordFragment.newInstance(email, name, requireCurrentPassword = true, stayLoggedIn = true))
            },
            onDelete = ::confirmDelete,
            onLogout = {
                lifecycleScope.launch {
                    // goBack follows signOut in the same coroutine, so the screen closes only
                    // after sign-out has returned.
                    AmplifyApi.signOut()
                    mainController.goBack()
                }
            },
            onBackClick = { mainController.goBack() },
        )
    }

    /** Deletes the account once the user confirms it; the sign-in then ends. */
    private fun confirmDelete() {
        // The sheet is dismissed before deletion starts. The deletion itself runs in the
        // fragment's lifecycleScope, not inside the sheet.
        showBottomDialog(requireContext()) { dismiss ->
            Column(Modifier.padding(32.dp)) {
                Text(stringResource(R.string.delete_account), color = MaterialTheme.colors.onBackground, style = MaterialTheme.typography.h2)
                TextButton(onClick = {
                    dismiss()
                    lifecycleScope.launch {
                        // deleteUser suspends until the request completes. goBack is reached only
                        // if it does not throw.
                        try {
                            Amplify.Auth.deleteUser()
                            mainController.goBack()
                        } catch (e: Exception) {
                            // On failure nothing is shown to the user; the error is only logged
                            // under TAG and the profile screen stays open.
                            warn(TAG, throwable = e) { "Deleting the account failed" }
                        }
                    }
                }) { Text(stringResource(R.string.delete)) }
            }
        }
    }

    private companion object {
        /**
         * The log tag that warn uses when deletion fails.
         */
        const val TAG = "ProfileSettings"
        /**
         * Matched with endsWith against the stored e-mail, so it must include the leading @.
         */
        const val PRIVATE_RELAY_DOMAIN = "@privaterelay.appleid.com"
    }
}
