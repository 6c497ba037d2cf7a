/*
 * Shows the phone battery feature's details. newInstance always sets the type to PhoneBattery's,
 * whatever the slot, and onCreateView draws PhoneBatteryScreen in the brand theme.
 */
package com.ixlanor.secondo.behaviour.phonebattery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail

/**
 * The phone battery feature's screen, with the feedback of a labs feature.
 */
class PhoneBatteryFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // The screen hands back the feature's name, and the lambda opens the labs
                    // feedback mail with it; requireContext runs at click time, when the fragment
                    // is attached.
                    PhoneBatteryScreen { behaviourName -> requireContext().showLabsFeedbackMail(behaviourName) }
                }
            }
        }

    companion object {
        fun newInstance(slot: Slot): BaseDetailsFragment = PhoneBatteryFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, PhoneBattery.TYPE)
            }
        }
    }
}
