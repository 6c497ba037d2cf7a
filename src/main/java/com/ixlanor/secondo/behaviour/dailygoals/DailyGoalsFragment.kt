/*
 * Hosts the daily-goals detail screen in a fragment. newInstance stores the slot and the behaviour
 * type in the arguments. onCreateView then draws DailyGoalsScreen inside the brand theme, using
 * the behaviourPlugin that the base fragment provides.
 */
package com.ixlanor.secondo.behaviour.dailygoals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

class DailyGoalsFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        // The view is built in code rather than inflated, so inflater and container go unused.
        return ComposeView(requireContext()).also {
            it.setContent {
                BrandTheme {
                    DailyGoalsScreen(behaviourPlugin)
                }
            }
        }
    }

    companion object {
        fun newInstance(slot: Slot): DailyGoalsFragment {
            return DailyGoalsFragment().apply {
                val args = Bundle()
                args.putSlot(SLOT, slot)
                // This is the same string as DailyGoalsAppPlugin.type.
                args.putString(TYPE, "DailyGoalsDisplay")
                arguments = args
            }
        }
    }
}
