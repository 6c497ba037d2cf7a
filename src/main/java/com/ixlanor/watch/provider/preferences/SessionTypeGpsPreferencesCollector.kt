/*
 * Builds a map from session type to GPS preference out of each int array. The array index selects
 * the session type, and the element's value selects the preference.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.fitness.SessionType
import kotlinx.coroutines.flow.FlowCollector

public class SessionTypeGpsPreferencesCollector(private val collector: FlowCollector<Map<SessionType, GPSPreferences>>) : FlowCollector<IntArray?> {
    override suspend fun emit(value: IntArray?) {
        // An unknown preference id becomes GPSPreferences.Unknown, and a null array emits an empty
        // map. If two indices give the same SessionType, toMap keeps the later one.
        val map = value?.mapIndexed { i, id -> SessionType.fromId(i) to (GPSPreferences.fromId(id) ?: GPSPreferences.Unknown) }
            ?.toMap() ?: emptyMap()
        collector.emit(map)
    }
}
