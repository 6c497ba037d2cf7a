/*
 * Builds a DBElevation from a device id, a timestamp, an integer elevationGainEmpirical and four
 * Double values, passed to the constructor in the order received.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function7

internal object ElevationForSessionMapper : Function7<HistoryDeviceId, Long, Int, Double, Double, Double, Double, DBElevation> {
    override fun invoke(
        hdid: HistoryDeviceId,
        timestamp: Long,
        elevationGainEmpirical: Int,
        value_: Double,
        latitude: Double,
        longitude: Double,
        altitude: Double
    ): DBElevation {
        // Every parameter is non-null, so this mapper cannot carry a missing elevation or
        // coordinate.
        return DBElevation(
            hdid,
            timestamp,
            elevationGainEmpirical,
            value_,
            latitude,
            longitude,
            altitude
        )
    }
}
