/*
 * Shows a fixed information screen about call notifications. onCreateView inflates the shared
 * plain notification layout and lets the parent's initView prepare it. It then fills the layout's
 * ComposeView with a BrandTheme-wrapped NotificationPlainScreen, whose back action calls
 * mainController.goBack.
 */
package com.ixlanor.secondo.screens.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BrandTheme

class AllCallsFragment : NotificationDetailsFragment() {

    /**
     * Fixed identifier this screen reports through the overridden name property.
     */
    override val name: String
        get() = "AllCalls"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        val view = inflater.inflate(R.layout.fragment_notification_plain, container, false)
        initView(view)

        // The shared plain layout must contain cv_base, otherwise this lookup
        // throws.
        val composeView = view.requireViewById<ComposeView>(R.id.cv_base)
        composeView.setContent {
            BrandTheme {
                NotificationPlainScreen(
                    iconId = R.drawable.ic_all_calls,
                    title = stringResource(R.string.all_calls),
                    description = stringResource(R.string.nft_all_calls_description_with_reject),
                    onBackClick = { mainController.goBack() },
                )
            }
        }

        return view
    }
}
