/*
 * Shows the remember this spot details with the name of the latest saved spot, which is kept in a
 * state flow that the screen reads. While the fragment is resumed it listens to the SpotsProvider
 * and refreshes that flow after each add, rename or removal; pausing stops the listening. Clicking
 * the locations opens the saved spots, titled with the feature's name.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotsFragment
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.provider.SpotsProvider
import kotlinx.coroutines.flow.MutableStateFlow

/** Remember this spot in a slot: what a press does, and the latest saved spot, which opens the saved spots. */
class RememberThisSpotFragment : BaseDetailsFragment(), SpotsProvider.SpotsProviderListener {
    private val spotsProvider = SpotsProvider.getInstance()

    /** The address (or name) of the latest saved spot; empty while there is none. */
    private val location = MutableStateFlow("")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    RememberThisSpotScreen(
                        isMorse = hasQuickAction,
                        slot = slot,
                        watch = ProviderFactory.watch,
                        behaviourPlugin = behaviourPlugin,
                        onLocationsClick = { mainController.gotoNextFragment(SavedSpotsFragment.newInstance(getString(behaviourPlugin.nameId)), false) },
                        location = location,
                    )
                }
            }
        }

    override fun onResume() {
        super.onResume()
        spotsProvider.registerSpotsProviderListener(this)
        // Refreshing on resume catches any changes made while the fragment was paused and getting
        // no events.
        updateLocation()
    }

    override fun onPause() {
        super.onPause()
        spotsProvider.unregisterSpotsProviderListener(this)
    }

    /**
     * The index is ignored: every event reads the whole list again and takes its last spot.
     */
    override fun onSpotAdded(index: Int) = updateLocation()

    override fun onSpotRenamed(index: Int) = updateLocation()

    override fun onSpotRemoved(index: Int) = updateLocation()

    private fun updateLocation() {
        val latest = spotsProvider.getAllSpots().lastOrNull()
        // A blank or missing name falls back to the address line, and no spot or no address gives
        // an empty string. For example, a spot named with only spaces shows its address line
        // instead.
        location.value = latest?.name?.ifBlank { null } ?: latest?.addressLine ?: ""
    }

    companion object {
        fun newInstance(slot: Slot, type: String): RememberThisSpotFragment = RememberThisSpotFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, type)
            }
        }
    }
}
