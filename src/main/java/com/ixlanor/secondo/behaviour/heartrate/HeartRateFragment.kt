/*
 * Shows heart rate details as a Compose screen. newInstance stores the slot and type in the
 * fragment's arguments, and onCreateView renders HeartRateScreen inside BrandTheme, using the
 * behaviourPlugin inherited from BaseDetailsFragment.
 */
package com.ixlanor.secondo.behaviour.heartrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

class HeartRateFragment : BaseDetailsFragment() {

    /**
     * The view is built in code and returned as a ComposeView, so no layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                HeartRateScreen(behaviourPlugin)
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given slot.
         */
        fun newInstance(slot: Slot) = HeartRateFragment().apply {
            val bundle = Bundle()
            bundle.putSlot(SLOT, slot)
            // This is the same string as HeartRateAppPlugin.type.
            bundle.putString(TYPE, "HeartRateDisplay")
            arguments = bundle
        }
    }
}
