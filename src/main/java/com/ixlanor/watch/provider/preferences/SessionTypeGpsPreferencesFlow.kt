/*
 * Presents an int-array source as a flow of session-type to GPS-preference maps. Each call to
 * collect starts one collection of the source, and the arrays are decoded by
 * SessionTypeGpsPreferencesCollector.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.watch.fitness.SessionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class SessionTypeGpsPreferencesFlow(private val source: Flow<IntArray?>) : Flow<Map<SessionType, GPSPreferences>> {
    override suspend fun collect(collector: FlowCollector<Map<SessionType, GPSPreferences>>) {
        source.collect(SessionTypeGpsPreferencesCollector(collector))
    }
}
