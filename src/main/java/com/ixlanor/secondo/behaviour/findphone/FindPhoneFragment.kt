/*
 * Shows FindPhoneScreen for this fragment's slot, the watch and the plugin. Its callback pushes
 * the sound picker for the same slot and type onto the main controller.
 */
package com.ixlanor.secondo.behaviour.findphone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

/** Find my phone in a slot: how it works, and the sound it plays, which opens the sound picker. */
class FindPhoneFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    FindPhoneScreen(hasQuickAction, slot, ProviderFactory.watch, behaviourPlugin) {
                        mainController.gotoNextFragment(FindPhonePickerFragment.newInstance(slot, type))
                    }
                }
            }
        }

    companion object {
        /**
         * The type is passed in rather than fixed, and it is forwarded unchanged to the picker
         * fragment.
         */
        fun newInstance(slot: Slot, type: String): FindPhoneFragment = FindPhoneFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, type)
            }
        }
    }
}
