package com.ixlanor.watch.fitness.session

import com.ixlanor.watch.fitness.CurrentSessionData
import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.LocationEntry
import com.ixlanor.watch.fitness.getLastLocationDataByIdentifierEntry
import com.ixlanor.watch.fitness.getLastRawLocationDataByIdentifierEntry

public fun CurrentSessionData.getLastLocation(db: FitnessQueries, historyDeviceId: String): LocationEntry? {
    return identifier?.let {
        // Widened to Long before scaling by 1000, so the product cannot overflow Int; limit 1
        // suits executeAsOneOrNull.
        db.getLastLocationDataByIdentifierEntry(it.toLong() * 1000, historyDeviceId, 1u)
            .executeAsOneOrNull()
    }
}

public fun CurrentSessionData.getLastRawLocations(db: FitnessQueries, historyDeviceId: String, limit: UInt): List<LocationEntry> {
    // Without an identifier this returns an empty list, not null.
    return identifier?.let {
        db.getLastRawLocationDataByIdentifierEntry(it.toLong() * 1000, historyDeviceId, limit)
            .executeAsList()
    } ?: emptyList()
}
