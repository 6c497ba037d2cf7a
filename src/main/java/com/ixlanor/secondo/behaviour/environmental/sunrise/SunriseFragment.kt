/*
 * A Compose details screen showing the next sunrise or sunset time and the matching hand angles on
 * the watch's dial scales. When created it starts a forecast fetch. The view then collects the
 * model's provider info and its next two sun events. It builds a title from the first event, picks
 * the scales from the slot's scale data, computes one set of hand angles per scale, and passes all
 * of it to SunriseScreen inside BrandTheme.
 */
package com.ixlanor.secondo.behaviour.environmental.sunrise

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
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import java.util.Date
import java.util.TimeZone

class SunriseFragment : BaseDetailsFragment() {

    /**
     * Resolved on first access; the cast throws if the plugin's behaviour is not a Sunrise.
     */
    private val viewModel: SunriseModel by lazy {
        (behaviourPlugin.behaviour as Sunrise).sunRiseModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched in lifecycleScope so the fetch is cancelled with the fragment; its Boolean
        // result is ignored.
        lifecycleScope.launch {
            viewModel.triggerFetchForecast()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                val weatherSource by viewModel.weatherProviderInfoFlow.collectAsStateWithLifecycle()
                // Starts as null, so until the first emission the title is "--:--" and every hand
                // sits at 0 degrees.
                val sunEventsAndTimeZone by viewModel.next2SunEvents.collectAsStateWithLifecycle(null)
                // Only the first upcoming event names the title; an empty event list also falls
                // back to "--:--".
                val title = sunEventsAndTimeZone?.sunEvents?.firstOrNull()?.let { sunEvent ->
                    formatLocalTime(sunEvent.time).let { time ->
                        when (sunEvent) {
                            is SunEvent.SunRise -> getString(R.string.sunrise_sunset_animation_title_sunrise, time)
                            is SunEvent.SunSet -> getString(R.string.sunrise_sunset_animation_title_sunset, time)
                        }
                    }
                } ?: "--:--"
                val slotScales = SlotScalesHelper.getSlotScales(
                    ProviderFactory.watch.capabilities,
                    behaviourPlugin.behaviour,
                    slot,
                )
                // ZeroToTwelve is chosen when any slot is the main complication slot or uses a
                // 12-hour scale, and ZeroToTwentyFour when any uses a 24-hour scale. Both can be
                // chosen, in that order, or neither, which leaves the list empty.
                val scales = mutableListOf<SunriseScale>().also { scalesHelp ->
                    if (slotScales.any { (scaleSlot, scale) -> scaleSlot.isMainComplicationSlot() || scale == Scale.ZeroToTwelve }) {
                        scalesHelp.add(SunriseScale.ZeroToTwelve)
                    }
                    if (slotScales.any { (_, scale) -> scale == Scale.ZeroToTwentyFour }) {
                        scalesHelp.add(SunriseScale.ZeroToTwentyFour)
                    }
                }
                // Angles use the first event's time in the zone that came with the events; a
                // missing time or zone yields zero angles.
                val handPositions = scales.map {
                    it.handPositionsForTime(sunEventsAndTimeZone?.sunEvents?.firstOrNull()?.time, sunEventsAndTimeZone?.timeZone)
                }
                BrandTheme {
                    SunriseScreen(behaviourPlugin, handPositions, slotScales, title, weatherSource)
                }
            }
        }
    }

    /**
     * Follows the device's 12/24-hour setting and the current default zone, not the zone carried
     * with the events.
     */
    private fun formatLocalTime(instant: Instant): String {
        val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
        timeFormat.timeZone = TimeZone.getDefault()
        return timeFormat.format(Date(instant.toEpochMilliseconds()))
    }

    companion object {

        /**
         * The TYPE value must equal SunrisePlugin.type.
         */
        fun newInstance(slot: Slot): BaseDetailsFragment = SunriseFragment().apply {
            val bundle = Bundle()
            bundle.putSlot(SLOT, slot)
            bundle.putString(TYPE, "SunriseSunset")
            arguments = bundle
        }
    }
}
