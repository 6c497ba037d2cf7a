/*
 * Implements a nine-argument function type as an object with no fields, so one shared instance
 * serves every caller. Each invocation yields an independent DBLocationData.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

// Builds a DBLocationData from the columns of a location row.
internal object LocationDataQuery : (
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
   * Positional forwarding means this parameter list must track DBLocationData's constructor. Three
   * Double and three Float slots can be swapped without a compile error. Only the last two values
   * accept null, and none are checked.
   */
  override fun invoke(
      hdid: HistoryDeviceId,
      timestamp: Long,
      lat: Double,
      long: Double,
      hAccuracy: Float,
      altitude: Double,
      lowInterestPoint: Boolean,
      distanceInMeters: Float?,
      speedInMeterPerSecond: Float?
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
