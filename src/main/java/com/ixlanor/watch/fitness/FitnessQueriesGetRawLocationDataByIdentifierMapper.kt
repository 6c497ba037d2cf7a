package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Same mapping as FitnessQueriesGetRawLocationDataMapper; rows are built for low-interest
 * points too, since nothing is filtered here.
 */
internal object FitnessQueriesGetRawLocationDataByIdentifierMapper : Function9<HistoryDeviceId, Long, Double, Double, Float, Double, Boolean, Float?, Float?, DBLocationData> {
    override fun invoke(
      hdid_: HistoryDeviceId,
      timestamp: Long,
      lat: Double,
      long: Double,
      hAccuracy: Float,
      altitude: Double,
      lowInterestPoint: Boolean,
      distanceInMeters: Float?,
      speedInMeterPerSecond: Float?,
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
