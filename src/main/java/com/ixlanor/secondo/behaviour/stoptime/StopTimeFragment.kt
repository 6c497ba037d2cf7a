/*
 * Hosts the stop-time details screen as a Compose view inside a fragment. A factory packs the slot
 * and the stop-time type into the fragment arguments before the fragment is used. The view wraps
 * StopTimeScreen in BrandTheme and sends its feedback callback to the mail helper on the view's
 * own context.
 */
package com.ixlanor.secondo.behaviour.stoptime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.stoptime.StopTime

class StopTimeFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    StopTimeScreen(
                        onFeedback = { behaviourName -> context.showLabsFeedbackMail(behaviourName) },
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Uses arguments rather than constructor parameters because the system keeps fragment
         * arguments across recreation; Slot must be Serializable for putSerializable.
         */
        fun newInstance(slot: Slot): BaseDetailsFragment {
            val fragment = StopTimeFragment()
            val args = Bundle()
            args.putSerializable("slot", slot)
            args.putString("type", StopTime.TYPE)
            fragment.arguments = args
            return fragment
        }
    }
}
