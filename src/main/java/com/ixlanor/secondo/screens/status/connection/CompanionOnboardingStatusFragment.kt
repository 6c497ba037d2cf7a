/*
 * Shows a status card that asks the user to associate the watch as a companion device. Pressing
 * Continue reads the watch address, asks CompanionDeviceUtils to start association, and hands the
 * IntentSender it returns to a launcher registered in onCreate. The launcher's callback only logs
 * whether the system dialog returned RESULT_OK, so the outcome changes nothing else in this
 * fragment.
 */
package com.ixlanor.secondo.screens.status.connection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.logger.debug
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.utils.CompanionDeviceUtils
import com.ixlanor.secondo.widget.compose.BrandTheme

class CompanionOnboardingStatusFragment : BaseStatusFragment() {
    /**
     * Set in onCreate because result launchers must be registered before the fragment is started;
     * associate uses it, so it must be set before the button can be pressed.
     */
    private lateinit var startIntentSenderForResult: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startIntentSenderForResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                debug { "Successfully associated device from status card" }
            } else {
                debug { "Fail to associate device from status card" }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    BaseStatusScreen(
                        title = stringResource(R.string.companion_onboarding_title),
                        subtitle = stringResource(R.string.companion_onboarding_body),
                        buttonText = stringResource(R.string.general_continue),
                        onButtonClick = ::associate,
                    )
                }
            }
        }

    private suspend fun associate() {
        // If the watch address is unknown, pressing the button does nothing and no dialog opens.
        val mac = ProviderFactory.watch.address ?: return
        // The callback's second argument is ignored; the sender is wrapped in an
        // IntentSenderRequest so the system association dialog runs through the launcher
        // registered in onCreate.
        CompanionDeviceUtils.associateDevice(requireContext(), mac, { intentSender, _ ->
            val request: IntentSenderRequest = IntentSenderRequest.Builder(intentSender).build()
            startIntentSenderForResult.launch(request)
        })
    }
}
