/*
 * Details screen for the will-it-rain behaviour. It reuses the model owned by the attached
 * WillItRain behaviour, so the screen and the watch observe the same pop flow. Creating the
 * fragment starts a forecast fetch, and the Compose content collects the provider info, the
 * display mode and pop. Pop is turned into hand positions and a percentage subtitle. Choosing a
 * mode writes it to storage, which changes pop for both the screen and the watch.
 */
package com.ixlanor.secondo.behaviour.environmental.willitrain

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
import com.ixlanor.watch.storage.WillItRainShow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

public class WillItRainFragment : BaseDetailsFragment() {
    /**
     * The cast throws if the plugin's behaviour is not a WillItRain.
     */
    private val viewModel: WillItRainModel by lazy { (behaviourPlugin.behaviour as WillItRain).willItRainModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Runs in the lifecycle scope and is cancelled with it. The Boolean result is ignored.
            viewModel.triggerFetchForecast()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            val weatherProviderInfo by viewModel.weatherProviderInfoFlow.collectAsStateWithLifecycle()
            val willItRainShow by viewModel.willItRainShow.collectAsStateWithLifecycle()
            // Pop has no current value, so null is the initial state until the first emission.
            val pop by viewModel.pop.collectAsStateWithLifecycle(null)
            val degree = handPositionsForPop(WillItRainScale, pop)
            // For example, 0.374 becomes 37.4, rounds to 37 and shows "37"; a null pop shows "--".
            val popString = pop?.times(100)?.roundToInt()?.toString() ?: "--"
            val subtitleString = when (willItRainShow) {
                WillItRainShow.NextHour -> getString(R.string.will_it_rain_animation_title, popString)
                WillItRainShow.UntilMidnight -> getString(R.string.will_it_rain_animation_title_until_midnight, popString)
            }
            val slotScales = SlotScalesHelper.getSlotScales(ProviderFactory.watch.capabilities, behaviourPlugin.behaviour, slot)
            BrandTheme {
                // The callback stores the chosen mode, and willItRainShow then re-emits, which
                // recomputes pop.
                WillItRainScreen(behaviourPlugin, slotScales, degree, subtitleString, willItRainShow, { viewModel.selectWillItRainShow(it) }, weatherProviderInfo)
            }
        }
    }

    public companion object {
        public fun newInstance(slot: Slot): BaseDetailsFragment = WillItRainFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                // The type key tells the base fragment which behaviour these details belong to.
                putString(TYPE, WillItRain.TYPE)
            }
        }
    }
}
