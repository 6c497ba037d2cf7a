package com.ixlanor.watch.provider

import kotlinx.serialization.Serializable

/**
 * A silent alarm: the watch vibrates at [hour]:[minute] on [days] while it is [enabled]. [id] tells alarms apart.
 */
@Serializable
data class WatchAlarm(
    val id: Int,
    val hour: Int,
    val minute: Int,
    val enabled: Boolean,
    val days: Set<AlarmDay>,
)

/**
 * A day an alarm goes off; the watch reads the days as bits, Monday the lowest.
 */
@Serializable
enum class AlarmDay {
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday,
    Sunday,
    ;

    companion object {
        val weekdays: List<AlarmDay> = listOf(Monday, Tuesday, Wednesday, Thursday, Friday)
        val weekend: List<AlarmDay> = listOf(Saturday, Sunday)
        val all: List<AlarmDay> = entries
    }
}
