package com.ixlanor.secondo.behaviour.time

import com.ixlanor.watch.behaviour.worldtime.WorldTime

/**
 * A place the time zone picker offers: its [name] in the phone's language and its [timezone].
 */
data class City(val name: String, val timezone: Timezone) {
    companion object {
        /** A city for each time zone the watch has a name for, by name. */
        fun all(): List<City> = java.util.TimeZone.getAvailableIDs().mapNotNull { id ->
            runCatching { City(WorldTime.translate(id).app(), Timezone(id)) }.getOrNull()
        }.distinctBy { it.timezone.id }.sortedBy { it.name }

        /** The city of time zone [id], named by the zone when the watch has no name for it. */
        fun of(id: String): City = runCatching { City(WorldTime.translate(id).app(), Timezone(id)) }.getOrElse { City(id, Timezone(id)) }
    }
}
