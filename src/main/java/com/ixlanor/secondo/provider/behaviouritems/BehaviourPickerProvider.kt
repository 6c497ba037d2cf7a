/*
 * Reorders behaviour plugins into a fixed order of types. Each plugin gets a sort key from a
 * lookup table built from the type list, and the list is sorted by that key.
 */
package com.ixlanor.secondo.provider.behaviouritems

import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.behaviour.date.Date
import com.ixlanor.secondo.behaviour.phonebattery.PhoneBattery
import com.ixlanor.secondo.behaviour.steps.Steps
import com.ixlanor.secondo.behaviour.time.Time
import com.ixlanor.secondo.behaviour.watchbattery.WatchBattery
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.dice.Dice
import com.ixlanor.watch.behaviour.stoptime.StopTime

private val sortOrder = listOf(
    Date.TYPE,
    "Temperature",
    "DayOfWeek",
    Steps.TYPE,
    "Timer",
    "Stopwatch",
    Time.TYPE,
    "SunriseSunset",
    "WillItRain",
    "UVIndex",
    WatchBattery.TYPE,
    Dice.TYPE,
    StopTime.TYPE,
    PhoneBattery.TYPE,
)

// Known types get negative keys so they always sort before unknown ones.
private val pluginTypeToSortOrder: Map<String, Int> = sortOrder.mapIndexed { index, type ->
    type to index - sortOrder.count()
}.toMap()

/**
 * With 14 listed types, Date maps to -14 and PhoneBattery to -1, while an unlisted plugin at
 * position 3 keys as 3. Plugins of the same listed type share a key and keep their input order,
 * because sortedBy is stable.
 */
internal fun List<BehaviourPlugin<Behaviour>>.applyHardcodedSortOrder(): List<BehaviourPlugin<Behaviour>> {
    // Unknown types keep their original position, after all known types.
    return withIndex().sortedBy { (index, plugin) ->
        pluginTypeToSortOrder[plugin.type] ?: index
    }.map { it.value }
}
