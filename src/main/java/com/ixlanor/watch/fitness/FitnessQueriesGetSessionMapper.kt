/*
 * Builds a DBSession from the fourteen columns of one session row, passing every argument through
 * in declaration order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSessionMapper : Function14<HistoryDeviceId, Long, Long, Long, Long, Double, Int, Int, Int, Int, Boolean, Long, Float?, Int?, DBSession> {
    /**
     * startTime, endTime, updatedAt and uploadedAt are all Long, and steps through maxHeartRate
     * are all Int, so a swap still compiles; keep this order matching DBSession.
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
