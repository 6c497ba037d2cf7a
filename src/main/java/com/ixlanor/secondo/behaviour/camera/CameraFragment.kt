/*
 * Shows a Compose CameraScreen inside a details fragment, wrapped in BrandTheme. It feeds the
 * screen hasQuickAction, slot and behaviourPlugin from BaseDetailsFragment, along with the shared
 * watch from ProviderFactory. Instances come from newInstance, which stores the slot and type in
 * the arguments under the keys "slot" and "type".
 */
package com.ixlanor.secondo.behaviour.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.CameraFwApp

class CameraFragment : BaseDetailsFragment() {

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built in code as a ComposeView on the fragment's context, so inflater and
        // container are not used.
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    CameraScreen(
                        enabled = hasQuickAction,
                        slot = slot,
                        watch = ProviderFactory.watch,
                        behaviourPlugin = behaviourPlugin,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The slot may be null and the type defaults to CameraFwApp.TYPE. Both are stored in the
         * arguments bundle, so they survive fragment recreation.
         */
        fun newInstance(slot: Slot?, type: String = CameraFwApp.TYPE): BaseDetailsFragment {
            val cameraDetailsFragment = CameraFragment()
            // The arguments are set right after construction, before any transaction can add the
            // fragment, which is when Android still accepts them.
            cameraDetailsFragment.arguments = Bundle().apply {
                putSlot("slot", slot)
                putString("type", type)
            }
            return cameraDetailsFragment
        }
    }
}
