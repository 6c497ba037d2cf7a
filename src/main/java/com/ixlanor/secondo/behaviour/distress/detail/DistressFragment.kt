/*
 * Hosts the distress detail screen as a fragment whose whole view is a ComposeView that renders
 * DistressScreen inside BrandTheme. The view model is built from the DistressApi and DistressModel
 * instances for this fragment's context. The screen also receives the inherited quick action flag,
 * slot and behaviour plugin, plus the watch from ProviderFactory. The fragment's pause and resume
 * are forwarded to the view model.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.utils.viewModels
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

class DistressFragment : BaseDetailsFragment() {

    companion object {
        /**
         * The slot and type go into the arguments bundle rather than constructor fields, because
         * Android rebuilds fragments with the no-argument constructor and restores only their
         * arguments.
         */
        fun newInstance(slot: Slot?, type: String): BaseDetailsFragment {
            val fragment = DistressFragment()

            val bundle = Bundle()
            bundle.putSlot("slot", slot)
            bundle.putString("type", type)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * The factory lambda calls requireContext, so the view model must not be first read before the
     * fragment is attached.
     */
    private val distressViewModel: DistressViewModel by viewModels { createDistressViewModel() }

    private fun createDistressViewModel(): DistressViewModel {
        val distressApi = DistressApi.getInstance(requireContext())
        val distressModel = DistressModel.getInstance(requireContext())
        return DistressViewModel(distressApi, distressModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ComposeView(requireContext())

        view.setContent {
            BrandTheme {
                DistressScreen(distressViewModel, hasQuickAction, slot, ProviderFactory.watch, behaviourPlugin)
            }
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        distressViewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resume passes the current slot to the view model, pairing with pause in onPause.
        distressViewModel.resume(slot)
    }

}
