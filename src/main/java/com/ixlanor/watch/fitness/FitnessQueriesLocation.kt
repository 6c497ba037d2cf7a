package com.ixlanor.watch.fitness

import app.cash.sqldelight.Query
import com.ixlanor.watch.model.HistoryDeviceId

/**
 * The newest location fixes (low-interest points left out) of a watch since [identifier], an
 * epoch-millisecond time, newest first and at most [limit] of them.
 */
public fun FitnessQueries.getLastLocationDataByIdentifierEntry(
    identifier: Long,
    historyDeviceId: String,
    limit: UInt,
): Query<LocationEntry> = getLastLocationDataByIdentifier(HistoryDeviceId(historyDeviceId), identifier, limit.toLong()) {
        hdid, timestamp, lat, long, hAccuracy, altitude, _, _, speedInMeterPerSecond ->
    LocationEntry(hdid, timestamp, long, lat, hAccuracy, altitude, speed = speedInMeterPerSecond)
}

/**
 * As getLastLocationDataByIdentifierEntry, with every stored fix.
 */
public fun FitnessQueries.getLastRawLocationDataByIdentifierEntry(
    identifier: Long,
    historyDeviceId: String,
    limit: UInt,
): Query<LocationEntry> = getLastRawLocationDataByIdentifier(HistoryDeviceId(historyDeviceId), identifier, limit.toLong()) {
        hdid, timestamp, lat, long, hAccuracy, altitude, _, _, speedInMeterPerSecond ->
    LocationEntry(hdid, timestamp, long, lat, hAccuracy, altitude, speed = speedInMeterPerSecond)
}
