/*
 * Shows and edits the second-time-zone feature of a slot. onCreate loads three pieces of Compose
 * state before the view is built: the second city from the WorldTime behaviour, the home city from
 * the connected watch, and whether the home zone is kept. The composed screen reads that state, so
 * each picker or switch callback writes the new value to the behaviour or the watch and then to
 * the state, which recomposes the screen. Both city pickers share one list dialog.
 */
package com.ixlanor.secondo.behaviour.time

import android.app.AlertDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.worldtime.TimeZoneListEntry
import com.ixlanor.watch.behaviour.worldtime.WorldTime
import java.util.Date
import java.util.TimeZone

/**
 * The second time zone's screen: the time there, the zone (picked from a list of cities) and the watch's home time
 * zone, which the watch keeps while the switch is on and takes from the phone while it is off.
 */
class WorldTimeFragment : BaseDetailsFragment() {

    /**
     * Cast on each read, so a plugin whose behaviour is not a WorldTime throws ClassCastException
     * here.
     */
    private val worldTime: WorldTime get() = behaviourPlugin.behaviour as WorldTime

    /**
     * Placeholders with an empty name and the phone's current zone. They are held as Compose state
     * so the screen recomposes when they change, and onCreate replaces them before onCreateView
     * runs.
     */
    private var secondCity by mutableStateOf(City(name = "", timezone = Timezone(TimeZone.getDefault().id)))
    private var homeCity by mutableStateOf(City(name = "", timezone = Timezone(TimeZone.getDefault().id)))
    private var homeTimeZoneOn by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        secondCity = City.of(worldTime.timeZone.timeZoneId)
        homeCity = City.of(ProviderFactory.watch.watch.timeZoneId)
        homeTimeZoneOn = worldTime.homeTimeZoneOn
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView =
        ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    TimeScreen(
                        slot = slot,
                        watch = ProviderFactory.watch,
                        behaviourType = type,
                        behaviour = behaviourPlugin.behaviour,
                        timeText = getString(R.string.second_time_animation_title, secondCity.name, timeIn(secondCity.timezone)),
                        timeZoneName = secondCity.name,
                        timeZoneValue = secondCity.timezone.offset,
                        homeTimeZoneName = homeCity.name,
                        homeTimeZoneValue = homeCity.timezone.offset,
                        timeSwitchChecked = homeTimeZoneOn,
                        onTimeZoneClick = { pickCity { city ->
                            worldTime.timeZone = TimeZoneListEntry.SystemTimeZoneListEntry(city.timezone.id)
                            // The behaviour is written before the state, so the screen shows a
                            // city only after the behaviour holds its zone.
                            secondCity = city
                        } },
                        onTimeSwitchClick = { on -> switchHomeTimeZone(on) },
                        onHomeTimeZoneClick = { pickCity { city -> useHomeCity(city) } },
                    )
                }
            }
        }

    private fun switchHomeTimeZone(on: Boolean) {
        worldTime.homeTimeZoneOn = on
        homeTimeZoneOn = on
        // Off, the watch follows the phone's zone; on, it keeps the zone it has until another is picked.
        if (!on) useHomeCity(City.of(TimeZone.getDefault().id))
    }

    /**
     * Writes the zone id to the connected watch and then updates the displayed home city. Both the
     * home picker and the switch-off path come through here.
     */
    private fun useHomeCity(city: City) {
        ProviderFactory.watch.watch.timeZoneId = city.timezone.id
        homeCity = city
    }

    private fun pickCity(onPicked: (City) -> Unit) {
        // The labels and the tap index both come from this one list, so which maps back to the
        // city that was shown. A city in a zone at UTC+5:30 is labelled "name (+5:30)".
        val cities = City.all()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.set_time_zone)
            .setItems(cities.map { "${it.name} (${it.timezone.offset})" }.toTypedArray()) { _, which -> onPicked(cities[which]) }
            .show()
    }

    /**
     * Formats the current instant with the phone's 12- or 24-hour setting and the formatter's zone
     * set to the given id. TimeZone falls back to GMT for an id it does not know.
     */
    private fun timeIn(timezone: Timezone): String =
        DateFormat.getTimeFormat(requireContext()).apply { timeZone = TimeZone.getTimeZone(timezone.id) }.format(Date())

    companion object {
        // The arguments carry the slot and the WorldTime type under the keys that
        // BaseDetailsFragment defines.
        fun newInstance(slot: Slot): BaseDetailsFragment = WorldTimeFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, WorldTime.TYPE)
            }
        }
    }
}
