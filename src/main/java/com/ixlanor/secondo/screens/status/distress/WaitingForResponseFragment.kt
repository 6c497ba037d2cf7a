/*
 * Shows a Compose status screen with fixed texts while a safety contact has not yet accepted an
 * invitation. Its only action is the button, which runs tryToCancelInvitation. That method asks
 * the distress API to cancel the invitation. On success it marks the distress provider as not
 * configured; on failure it shows a toast.
 */
package com.ixlanor.secondo.screens.status.distress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.utils.toast
import com.ixlanor.secondo.widget.compose.BrandTheme

class WaitingForResponseFragment : BaseStatusFragment() {

    private suspend fun tryToCancelInvitation() {
        val context = requireContext()
        // Only a true result resets the provider; a false result leaves its state unchanged and
        // shows the unavailable message.
        if (DistressApi.getInstance(context).cancelInvitation()) {
            ProviderFactory.getDistressProvider().setNotConfigured()
        } else {
            context.toast(getString(R.string.distress_unavailable))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    BaseStatusScreen(
                        title = stringResource(id = R.string.wmh_status_waiting),
                        subtitle = stringResource(id = R.string.wmh_status_pending_safety_contact_accept),
                        buttonText = stringResource(id = R.string.distress_cancel_request_button),
                    ) {
                        // Calls a suspend function, so this callback runs in a coroutine supplied
                        // by BaseStatusScreen.
                        tryToCancelInvitation()
                    }
                }
            }
        }
    }
}
