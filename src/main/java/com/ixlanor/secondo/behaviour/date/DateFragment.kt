/*
 * Shows the date feature's details in a ComposeView under BrandTheme. newInstance stores the slot
 * and Date.TYPE in the arguments under the base fragment's SLOT and TYPE keys. The screen gets the
 * watch from ProviderFactory and today's day of the month as text.
 */
package com.ixlanor.secondo.behaviour.date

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
 * The date feature's screen: today's date and the hands on the dials of the slot.
 */
class DateFragment : BaseDetailsFragment() {

    /**
     * The cast fails with a ClassCastException unless the plugin behind this fragment holds a
     * Date.
     */
    private val date: Date get() = behaviourPlugin.behaviour as Date

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // The day is read once when the content is composed. On the 7th the screen
                    // gets "7", and nothing here updates it at midnight.
                    DateScreen(slot, ProviderFactory.watch, type, behaviourPlugin.behaviour, date.dayOfMonth().toString())
                }
            }
        }

    companion object {
        fun newInstance(slot: Slot): BaseDetailsFragment = DateFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, Date.TYPE)
            }
        }
    }
}
