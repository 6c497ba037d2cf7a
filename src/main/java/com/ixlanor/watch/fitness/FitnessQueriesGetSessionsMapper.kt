/*
 * Maps each session row's fourteen columns into a DBSession, with nullable score and intensity
 * kept as null when absent.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSessionsMapper : Function14<HistoryDeviceId, Long, Long, Long, Long, Double, Int, Int, Int, Int, Boolean, Long, Float?, Int?, DBSession> {
    /**
     * Neighbouring Long times and Int counts share types, so reordering them here would compile
     * silently; the order must follow DBSession's constructor.
     */
    override fun invoke(
      hdid: HistoryDeviceId,
      id: Long,
      startTime: Long,
      endTime: Long,
      updatedAt: Long,
      distance: Double,
      steps: Int,
      calories: Int,
      averageHeartRate: Int,
      maxHeartRate: Int,
      uploaded: Boolean,
      uploadedAt: Long,
      score: Float?,
      intensity: Int?,
    ): DBSession = DBSession(
      hdid,
      id,
      startTime,
      endTime,
      updatedAt,
      distance,
      steps,
      calories,
      averageHeartRate,
      maxHeartRate,
      uploaded,
      uploadedAt,
      score,
      intensity
    )
}
