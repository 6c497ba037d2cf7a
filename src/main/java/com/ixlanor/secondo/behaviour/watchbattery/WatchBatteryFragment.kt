/*
 * Shows the watch battery behaviour for one slot. The Compose screen gets the slot, watch, type,
 * behaviour and the level as a label such as "82%", or "--%" before any reading.
 */
package com.ixlanor.secondo.behaviour.watchbattery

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
 * The watch battery feature's screen: the battery level and the hands on the dial of the slot.
 */
class WatchBatteryFragment : BaseDetailsFragment() {

    private val watchBattery: WatchBattery get() = behaviourPlugin.behaviour as WatchBattery

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // The level is read when the content composes. It is not Compose state, so a
                    // new reading does not by itself trigger a recomposition.
                    WatchBatteryScreen(slot, ProviderFactory.watch, type, behaviourPlugin.behaviour, "${watchBattery.level ?: "--"}%")
                }
            }
        }

    companion object {
        fun newInstance(slot: Slot): BaseDetailsFragment = WatchBatteryFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, WatchBattery.TYPE)
            }
        }
    }
}
