package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * lat and long are both Double, so swapping them still compiles; keep this order
 * matching DBLocationData. Null distanceInMeters and speedInMeterPerSecond pass through unchanged.
 */
internal object FitnessQueriesGetRawLocationDataMapper : Function9<HistoryDeviceId, Long, Double, Double, Float, Double, Boolean, Float?, Float?, DBLocationData> {
    override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      lat: Double,
      long: Double,
      hAccuracy: Float,
      altitude: Double,
      lowInterestPoint: Boolean,
      distanceInMeters: Float?,
      speedInMeterPerSecond: Float?,
    ): DBLocationData = DBLocationData(
      hdid,
      timestamp,
      lat,
      long,
      hAccuracy,
      altitude,
      lowInterestPoint,
      distanceInMeters,
      speedInMeterPerSecond
    )
}
