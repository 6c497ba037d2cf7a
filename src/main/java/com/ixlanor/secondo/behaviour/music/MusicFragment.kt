/*
 * Shows the music feature's details as Compose content. newInstance stores the slot and type in
 * the arguments under the base fragment's keys. onCreateView draws MusicScreen in the brand theme
 * with the quick action flag, the watch, the slot and the plugin, all of which the base fragment
 * supplies.
 */
package com.ixlanor.secondo.behaviour.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

/** Music control in a slot: what each press does. */
class MusicFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    MusicScreen(hasQuickAction, ProviderFactory.watch, slot, behaviourPlugin)
                }
            }
        }

    companion object {
        fun newInstance(slot: Slot, type: String): MusicFragment = MusicFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, type)
            }
        }
    }
}
