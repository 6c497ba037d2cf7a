/*
 * Hosts the webhook screen for a slot in Compose. The screen gets the behaviour's analytics name
 * and a callback that opens the labs feedback mail with the report it passes.
 */
package com.ixlanor.secondo.behaviour.webhook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

/** Webhooks in a slot: the address of each press. */
class WebhookFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    WebhookScreen(behaviourPlugin.behaviour.analyticsName) { report -> context.showLabsFeedbackMail(report) }
                }
            }
        }

    companion object {
        /**
         * Unlike the other screens, the type comes from the caller, so WebhookPlugin passes its
         * own type.
         */
        fun newInstance(slot: Slot, type: String): WebhookFragment = WebhookFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, type)
            }
        }
    }
}
