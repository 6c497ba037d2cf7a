/*
 * Implements a nine-argument function type as a stateless object, so it can be passed wherever
 * such a function value is accepted. Every call produces a separate DBLocationData with no
 * retained state.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBLocationData from the columns of the last raw location row.
internal object LastRawLocationDataByIdentifierQuery : (
    HistoryDeviceId,
    Long,
    Double,
    Double,
    Float,
    Double,
    Boolean,
    Float?,
    Float?
  ) -> DBLocationData {
  /**
   * Arguments are forwarded positionally, so lat, long and altitude (all Double) must keep the
   * constructor's order. Null distance or speed passes through as null, with no default and no
   * validation.
   */
  override fun invoke(
      hdid_: HistoryDeviceId,
      timestamp: Long,
      lat: Double,
      long: Double,
      hAccuracy: Float,
      altitude: Double,
      lowInterestPoint: Boolean,
      distanceInMeters: Float?,
      speedInMeterPerSecond: Float?
    ): DBLocationData = DBLocationData(
      hdid_,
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
