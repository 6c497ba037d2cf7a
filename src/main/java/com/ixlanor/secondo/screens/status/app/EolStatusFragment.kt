/*
 * Builds a fragment whose whole view is Compose content telling the user the app is deprecated. It
 * passes that message and a store button to the shared BaseStatusScreen, inside the brand theme.
 */
package com.ixlanor.secondo.screens.status.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.utils.LaunchExternalUtils
import com.ixlanor.secondo.widget.compose.BrandTheme

public class EolStatusFragment : BaseStatusFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        // requireContext throws if the fragment is not attached, but onCreateView runs while it is
        // attached.
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // Title, body and button label all come from string resources, so they follow
                    // the device locale.
                    BaseStatusScreen(
                        title = stringResource(R.string.eol_app_deprecated_title),
                        subtitle = stringResource(R.string.eol_app_deprecated_body),
                        buttonText = stringResource(R.string.eol_go_to_app_store),
                        onButtonClick = {
                            context?.let { LaunchExternalUtils.navigateToOurAppStoreApp(it) }
                        },
                    )
                }
            }
        }
    }
}
