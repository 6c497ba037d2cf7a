/*
 * A stateless singleton that is itself a nine-argument function, usable wherever that function
 * type is expected. Each call constructs a new DBLocationData from its arguments and keeps nothing
 * afterwards.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBLocationData from the columns of a location row.
internal object LocationDataByIdentifierQuery : (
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
   * The constructor receives arguments in this exact order. Swapping hAccuracy with a nullable
   * Float, or lat with long, would compile yet corrupt the result. Null distance and speed stay
   * null.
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
