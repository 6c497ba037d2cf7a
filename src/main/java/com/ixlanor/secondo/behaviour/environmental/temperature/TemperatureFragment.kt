/*
 * Builds the temperature details screen from the Temperature behaviour's model. On creation it
 * refreshes the model's cached unit and starts a forecast fetch. The Compose content collects the
 * model's flows with lifecycle awareness, converts the Celsius reading into the chosen unit and
 * passes the text, the hands and the callbacks to TemperatureScreen. Each choice of what to show
 * first marks the feels-like badge as seen and then stores the choice in the model.
 */
package com.ixlanor.secondo.behaviour.environmental.temperature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.SlotScalesHelper
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.storage.WhatsNewFeature
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * The temperature feature's screen: the temperature now in the wearer's unit, what is shown (actual or feels like),
 * the dial it is read on and the hands on it.
 */
class TemperatureFragment : BaseDetailsFragment() {

    /**
     * Lazy, so the cast runs on first use; it throws ClassCastException if the plugin's behaviour
     * is not a Temperature.
     */
    private val viewModel: TemperatureModel by lazy { (behaviourPlugin.behaviour as Temperature).temperatureModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.updateCachedTemperatureUnit()
        // The fetch runs in lifecycleScope, so it is cancelled if the fragment is destroyed before
        // the fetch finishes.
        lifecycleScope.launch {
            viewModel.triggerFetchForecast()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                val info by viewModel.weatherProviderInfoFlow.collectAsStateWithLifecycle()
                val temperatureShow by viewModel.temperatureShow.collectAsStateWithLifecycle()
                val useMinuteScale by viewModel.useMinuteScale.collectAsStateWithLifecycle()
                val unit by viewModel.temperatureUnit.collectAsStateWithLifecycle()
                // The initial null makes the text read "--" until the first reading arrives.
                val celsius by viewModel.temperatureInCelsius.collectAsStateWithLifecycle(null)
                // Before the flow emits, the hands are placed for the current scale with no
                // reading, so they still have a position on the first frame.
                val hands by viewModel.handsRotation.collectAsStateWithLifecycle(TemperatureModel.handPositionsForScale(useMinuteScale, null))
                val unitText = getString(
                    if (unit == FitnessProvider.Profile.Temperature.Celsius) R.string.temperature_celsius else R.string.temperature_fahrenheit,
                )
                // roundToInt rounds to the nearest whole degree, with halves going up: 21.5
                // becomes "22" and -0.4 becomes "0".
                val value = celsius?.let { TemperatureModel.celsiusToTemperatureUnit(unit, it).roundToInt().toString() } ?: "--"
                BrandTheme {
                    TemperatureScreen(
                        behaviourPlugin = behaviourPlugin,
                        slotCapabilities = SlotScalesHelper.getSlotScales(ProviderFactory.watch.capabilities, behaviourPlugin.behaviour, slot),
                        handsForSelectedScale = hands,
                        temperatureText = getString(R.string.temperature_animation_title, value + unitText),
                        temperatureShow = temperatureShow,
                        onTemperatureShowSelected = {
                            WhatsNewBadgeProvider.markAsSeen(WhatsNewFeature.FeelsLikeTemperature)
                            viewModel.selectTemperatureShow(it)
                        },
                        isMinuteScale = useMinuteScale,
                        onScaleClick = { viewModel.setUseMinuteScale(it) },
                        isEnabled = WhatsNewBadgeProvider.showTemperatureFeelsLikeBreadcrumb,
                        info = info,
                    )
                }
            }
        }

    companion object {
        /**
         * The slot and the type go into the arguments Bundle, which Android keeps when it
         * recreates the fragment.
         */
        fun newInstance(slot: Slot): BaseDetailsFragment = TemperatureFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, Temperature.TYPE)
            }
        }
    }
}
