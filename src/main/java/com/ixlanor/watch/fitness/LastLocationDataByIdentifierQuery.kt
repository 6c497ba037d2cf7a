/*
 * A stateless singleton implementing a nine-argument function type, so it can be used directly as
 * a function value. Each invocation returns a fresh DBLocationData and shares no state with other
 * calls.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBLocationData from the columns of the last location row.
internal object LastLocationDataByIdentifierQuery : (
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
   * Values are handed to DBLocationData by position, so order matters: lat and long are both
   * Double and would swap unnoticed. Only the distance and speed may be null, and nothing is
   * range-checked.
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
