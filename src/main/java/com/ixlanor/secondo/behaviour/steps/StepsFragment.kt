/*
 * Shows the steps feature's details. newInstance always sets the type to the Steps type, and
 * onCreateView draws StepsScreen with the slot, the watch, the behaviour and today's percentage as
 * text.
 */
package com.ixlanor.secondo.behaviour.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

/**
 * The steps feature's screen: today's share of the step goal and the hands on the dial of the slot.
 */
class StepsFragment : BaseDetailsFragment() {

    /**
     * Cast on every read; it throws if the plugin's behaviour is not a Steps.
     */
    private val steps: Steps get() = behaviourPlugin.behaviour as Steps

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // Shows "-- %" before the watch reports steps, and for example "42 %"
                    // afterwards. percentage is a plain property, not Compose state, so a change
                    // does not by itself redraw the text.
                    StepsScreen(slot, ProviderFactory.watch, type, behaviourPlugin.behaviour, "${steps.percentage ?: "--"} %", onActivateClick = {})
                }
            }
        }

    companion object {
        fun newInstance(slot: Slot): BaseDetailsFragment = StepsFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, Steps.TYPE)
            }
        }
    }
}
