/*
 * Hosts the workout app screen for a slot in Compose, handing it the plugin, the slot and the
 * watch.
 */
package com.ixlanor.secondo.behaviour.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.WorkoutApp

class WorkoutFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                // The whole plugin is passed here, not only its behaviour.
                WorkoutScreen(behaviourPlugin, slot, ProviderFactory.watch)
            }
        }
    }

    companion object {
        /**
         * The arguments always name WorkoutApp.TYPE, whatever slot is given.
         */
        fun newInstance(slot: Slot) = WorkoutFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, WorkoutApp.TYPE)
            }
        }
    }
}
