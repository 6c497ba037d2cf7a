package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Latitude and longitude are both Double, so swapping them still compiles; keep this order
 * matching DBLocationData. Null speed and bearing pass through unchanged.
 */
internal object FitnessQueriesGetRawLocationDataMapper : Function9<HistoryDeviceId, Long, Double, Double, Float, Double, Boolean, Float?, Float?, DBLocationData> {
    override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      latitude: Double,
      longitude: Double,
      accuracy: Float,
      altitude: Double,
      isValid: Boolean,
      speed: Float?,
      bearing: Float?,
    ): DBLocationData = DBLocationData(
      hdid,
      timestamp,
      latitude,
      longitude,
      accuracy,
      altitude,
      isValid,
      speed,
      bearing
    )
}
