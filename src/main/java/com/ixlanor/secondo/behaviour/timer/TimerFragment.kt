/*
 * Shows the timer details for one watch slot as a Compose view. newInstance stores the slot and a
 * type label in the arguments. onCreateView reads the watch's increase/decrease timer capability
 * and passes it, the plugin icon, the quick-action flag and the slot into TimerScreen.
 */
package com.ixlanor.secondo.behaviour.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

class TimerFragment() : BaseDetailsFragment() {

    companion object {
        fun newInstance(slot: Slot): TimerFragment {
            return TimerFragment().also {
                val arguments = Bundle()
                arguments.putSlot(SLOT, slot)
                arguments.putString(TYPE, "Timer")
                it.arguments = arguments
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // This is read inside the composition with no remember, so the capability is
                    // queried again whenever this themed content recomposes.
                    val hasIncreaseDecreaseTimer = ProviderFactory.watch.capabilities.hasIncreaseDecreaseTimer()
                    TimerScreen(behaviourPlugin.iconResourceId, hasQuickAction, hasIncreaseDecreaseTimer, this@TimerFragment.slot)
                }
            }
        }
    }
}
