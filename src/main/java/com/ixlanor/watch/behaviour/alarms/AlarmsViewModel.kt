package com.ixlanor.watch.behaviour.alarms

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.HybridAlarm
import com.ixlanor.watch.provider.AlarmDay
import com.ixlanor.watch.provider.WatchAlarm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The silent alarms as the alarm screen edits them. They are kept on the phone, one list for the app; the watch
 * manager writes them to the current watch when they change, and each sync that writes the settings writes them too.
 */
public class AlarmsViewModel {
    public val alarmsFlow: StateFlow<List<WatchAlarm>> = alarms.asStateFlow()

    /** Puts [alarm] in place of the alarm of its id. */
    public suspend fun updateAlarm(alarm: WatchAlarm) {
        save(alarms.value.map { if (it.id == alarm.id) alarm else it })
    }

    /** A new alarm, on at 7:00 every day, after the others. */
    public suspend fun addAlarm() {
        val id = (alarms.value.maxOfOrNull { it.id } ?: -1) + 1
        save(alarms.value + WatchAlarm(id, DEFAULT_HOUR, 0, true, AlarmDay.all.toSet()))
    }

    internal companion object {
        private const val DEFAULT_HOUR = 7
        private const val KEY_ALARMS = "alarms"
        private val serializer = ListSerializer(WatchAlarm.serializer())
        private val storage by lazy { ServiceLocator.storageFactory.createStorage("alarms") }

        internal val alarms: MutableStateFlow<List<WatchAlarm>> by lazy {
            MutableStateFlow(storage.getString(KEY_ALARMS)?.let { Json.decodeFromString(serializer, it) } ?: emptyList())
        }

        private fun save(list: List<WatchAlarm>) {
            storage.put(KEY_ALARMS, Json.encodeToString(serializer, list))
            alarms.value = list
        }

        /** The enabled alarms as the watch takes them: the days as bits, Monday bit 0. */
        internal fun forWatch(): List<HybridAlarm> = alarms.value.filter { it.enabled }.map { alarm ->
            HybridAlarm(alarm.hour, alarm.minute, alarm.days.fold(0) { bits, day -> bits or (1 shl day.ordinal) })
        }
    }
}
