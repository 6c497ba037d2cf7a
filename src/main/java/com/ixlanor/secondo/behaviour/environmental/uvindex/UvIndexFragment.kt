/*
 * Shows the details of a UV index behaviour as a Compose screen. On creation it asks the
 * behaviour's model to fetch a forecast. The view then collects the model's provider info, display
 * mode and UV value, builds a title and a list of scales with hand angles for the slot, and passes
 * them to UvIndexScreen. The screen's selection callback writes the chosen display mode back
 * through the model.
 */
package com.ixlanor.secondo.behaviour.environmental.uvindex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.SlotScalesHelper
import com.ixlanor.watch.device.Scale
import com.ixlanor.watch.storage.UvIndexShow
import kotlinx.coroutines.launch

class UvIndexFragment : BaseDetailsFragment() {

    /**
     * The cast throws ClassCastException if the plugin's behaviour is not a UvIndex.
     */
    private val viewModel by lazy {
        val behaviour = behaviourPlugin.behaviour as UvIndex
        behaviour.uvIndexModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch runs in the fragment's lifecycle scope, so it is cancelled if the fragment is
        // destroyed first, and its Boolean result is ignored.
        lifecycleScope.launch {
            viewModel.triggerFetchForecast()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parentViewGroup: ViewGroup?,
        savedInstance: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            val weatherProviderInfo by viewModel.weatherProviderInfoFlow.collectAsStateWithLifecycle()
            val uvIndexShow by viewModel.uvIndexShow.collectAsStateWithLifecycle()
            // uvIndex is a plain Flow, so an initial null is supplied. Until a value arrives, the
            // title shows "--" and both hands sit at 0 degrees.
            val uvIndex by viewModel.uvIndex.collectAsStateWithLifecycle(null)
            val valueLabel = uvIndex?.value?.toString() ?: "--"
            val title = when (uvIndexShow) {
                UvIndexShow.Current -> getString(R.string.uv_index_animation_title_current, valueLabel)
                UvIndexShow.TodayHighest -> getString(R.string.uv_index_animation_title_highest, valueLabel)
            }
            val slotScales = SlotScalesHelper.getSlotScales(
                watchCapabilities = ProviderFactory.watch.capabilities,
                behaviour = behaviourPlugin.behaviour,
                slot = slot,
            )
            val scales = buildList {
                // The main complication slot always gets the 0–12 scale, even when no slot reports
                // that scale. Each scale is added at most once, in the fixed order 12, 24, 31,
                // however many slots share it.
                if (slotScales.any { (slot, scale) -> slot.isMainComplicationSlot() || scale == Scale.ZeroToTwelve }) {
                    add(UvIndexScale.ZeroToTwelve)
                }
                if (slotScales.any { (_, scale) -> scale == Scale.ZeroToTwentyFour }) {
                    add(UvIndexScale.ZeroToTwentyFour)
                }
                if (slotScales.any { (_, scale) -> scale == Scale.ZeroToThirtyOne }) {
                    add(UvIndexScale.ZeroToThirtyOne)
                }
            }.map { it.handPositionsForUvIndex(uvIndex) }
            BrandTheme {
                UvIndexScreen(
                    behaviourPlugin = behaviourPlugin,
                    scalesAndHands = scales,
                    slotCapabilities = slotScales,
                    animationTitle = title,
                    uvIndexShow = uvIndexShow,
                    onUvIndexShowSelected = { viewModel.selectUvIndexShow(it) },
                    providerInfo = weatherProviderInfo,
                )
            }
        }
    }

    companion object {
        /**
         * The slot and type go into the arguments rather than the constructor, so the fragment can
         * be recreated by the system.
         */
        fun newInstance(slot: Slot): BaseDetailsFragment {
            return UvIndexFragment().apply {
                arguments = Bundle().apply {
                    putSlot(SLOT, slot)
                    putString(TYPE, "UVIndex")
                }
            }
        }
    }
}
