/*
 * Builds a GetSessionsWithPendingUpload from a full session row followed by the pending-upload
 * columns, passing all eighteen arguments through in order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

internal object FitnessQueriesGetSessionsWithPendingUploadMapper : Function18<HistoryDeviceId, Long, Long, Long, Long, Double, Int, Int, Int, Int, Boolean, Long, Float?, Int?, Long, HistoryDeviceId, String, Long, GetSessionsWithPendingUpload> {
    /**
     * Two HistoryDeviceId values arrive: hdid_ fills the first slot and hdid__ the sixteenth;
     * nothing here checks that they match, and swapping them still compiles. Null score and
     * intensity stay null.
     */
    override fun invoke(
      hdid_: HistoryDeviceId,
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
      pendingId: Long,
      hdid__: HistoryDeviceId,
      failure_reason: String,
      retryCount: Long,
    ): GetSessionsWithPendingUpload = GetSessionsWithPendingUpload(
      hdid_,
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
      intensity,
      pendingId,
      hdid__,
      failure_reason,
      retryCount
    )
}
