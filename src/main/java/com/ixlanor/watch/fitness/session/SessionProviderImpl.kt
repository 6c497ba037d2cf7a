/*
 * Tracks the active workout session and looks up its stored locations. SessionProviderImpl
 * publishes a CurrentSessionData built from the watch's metric map, or null when there is no
 * session id. The extension functions then scale that session's identifier by 1000 and query
 * FitnessQueries for the latest location entries of one history device.
 */
package com.ixlanor.watch.fitness.session

import com.ixlanor.watch.fitness.CurrentSessionData
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.LocationEntry
import com.ixlanor.watch.fitness.getLastLocationDataByIdentifierEntry
import com.ixlanor.watch.fitness.getLastRawLocationDataByIdentifierEntry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Returns null when the session has no identifier or the query finds no row; the query is limited
 * to 1u entry.
 */
public fun CurrentSessionData.getLastLocation(db: FitnessQueries, historyDeviceId: String): LocationEntry? {
    return identifier?.let {
        db.getLastLocationDataByIdentifierEntry(it.toLong() * 1000, historyDeviceId, 1u)
            .executeAsOneOrNull()
    }
}

/**
 * The identifier is multiplied by 1000 before the query, so an identifier of 42 is queried as
 * 42000; a null identifier gives an empty list.
 */
public fun CurrentSessionData.getLastRawLocations(db: FitnessQueries, historyDeviceId: String, limit: UInt): List<LocationEntry> {
    return identifier?.let {
        db.getLastRawLocationDataByIdentifierEntry(it.toLong() * 1000, historyDeviceId, limit)
            .executeAsList()
    } ?: emptyList()
}

internal class SessionProviderImpl : SessionProvider {
    private val current = MutableStateFlow<CurrentSessionData?>(null)
    override val currentSession: StateFlow<CurrentSessionData?> = current.asStateFlow()

    /** From the watch's session data: a workout runs while the watch gives a session id. */
    fun setSessionData(data: Map<FitnessMetric, Int?>) {
        // A SessionId that is absent or null clears the session to null.
        current.value = data[FitnessMetric.SessionId]?.let { CurrentSessionData(it) }
    }
}
