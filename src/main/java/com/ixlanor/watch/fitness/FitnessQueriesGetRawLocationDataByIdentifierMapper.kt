package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Same mapping as FitnessQueriesGetRawLocationDataMapper; rows are built even when isValid is
 * false, since nothing is filtered here.
 */
internal object FitnessQueriesGetRawLocationDataByIdentifierMapper : Function9<HistoryDeviceId, Long, Double, Double, Float, Double, Boolean, Float?, Float?, DBLocationData> {
    override fun invoke(
      hdid_: HistoryDeviceId,
      timestamp: Long,
      latitude: Double,
      longitude: Double,
      accuracy: Float,
      altitude: Double,
      isValid: Boolean,
      speed: Float?,
      bearing: Float?,
    ): DBLocationData = DBLocationData(
      hdid_,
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
