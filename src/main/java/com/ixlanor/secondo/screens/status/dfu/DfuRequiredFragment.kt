/*
 * Shows a status screen saying a watch firmware update is required, with a secondary button that
 * hands off to the watch update flow through the main controller.
 */
package com.ixlanor.secondo.screens.status.dfu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.status.DfuRequiredStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.screens.watchupdate.WatchUpdateFragmentFactory
import com.ixlanor.secondo.widget.compose.BrandTheme

class DfuRequiredFragment : BaseStatusFragment() {

    /**
     * Guarded by a DfuRequiredStatus check whose value is otherwise unused; when the status is
     * null or of another type, the tap does nothing.
     */
    private fun onResumeUpdateClicked() {
        (status as? DfuRequiredStatus)?.let {
            // The update fragment comes from WatchUpdateFragmentFactory using the watch provider's
            // firmwareUpdate, the same target the failed-update screen opens.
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
                    title = stringResource(R.string.watch_update_required),
                    description = stringResource(R.string.dashboard_dfu_required_description),
                    secondButton = stringResource(R.string.watch_update),
                    onSecondaryButtonClick = { onResumeUpdateClicked() }
                )
            }
        }
    }
}
