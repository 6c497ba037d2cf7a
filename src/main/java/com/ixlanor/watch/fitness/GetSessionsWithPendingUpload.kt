package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A session (the DBSession columns) joined with its StravaPendingUploads row.
 */
@Suppress("PropertyName")
data class GetSessionsWithPendingUpload(
    val hdid: HistoryDeviceId,
    val id: Long,
    val startTime: Long,
    val endTime: Long,
    val updatedAt: Long,
    val distance: Double,
    val steps: Int,
    val calories: Int,
    val averageHeartRate: Int,
    val maxHeartRate: Int,
    val uploaded: Boolean,
    val uploadedAt: Long,
    val score: Float?,
    val intensity: Int?,
    val pendingId: Long,
    val hdid_: HistoryDeviceId,
    val failure_reason: String,
    val retryCount: Long,
)
