/*
 * Shows a status screen after a failed watch firmware update, with a secondary button that moves
 * on to the watch update flow through the main controller.
 */
package com.ixlanor.secondo.screens.status.dfu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.status.DfuFailedStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.screens.watchupdate.WatchUpdateFragmentFactory
import com.ixlanor.secondo.widget.compose.BrandTheme

class DfuFailedFragment : BaseStatusFragment() {

    /**
     * Acts only when status is a DfuFailedStatus, but the status contents are not used; a null or
     * other status makes the tap do nothing.
     */
    private fun onGoToUpdateClicked() {
        (status as? DfuFailedStatus)?.let {
            // The next fragment is built by WatchUpdateFragmentFactory from the watch provider's
            // current firmwareUpdate at the moment of the tap.
            mainController.gotoNextFragment(
                WatchUpdateFragmentFactory.getWatchUpdateFragment(ProviderFactory.watch.firmwareUpdate)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                // Only the secondary button and its handler are passed here.
                BaseStatusScreen(
                    title = stringResource(R.string.watch_update_title),
                    description = stringResource(R.string.watch_update_available_description),
                    secondButton = stringResource(R.string.dashboard_dfu_failed_button),
                    onSecondaryButtonClick = { onGoToUpdateClicked() }
                )
            }
        }
    }
}
