/*
 * A stateless singleton implementing a nine-argument function type, so it can be supplied as a
 * function value directly. Each call returns a freshly built DBLocationData and retains nothing
 * between calls.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBLocationData from the columns of a session location row.
internal object LocationsDataForSessionQuery : (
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
   * Arguments pass into DBLocationData by position, so the order of lat, long and altitude, and of
   * the Float values, must match its constructor. Null distanceInMeters or speedInMeterPerSecond
   * is kept as null, and nothing is range-checked.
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
