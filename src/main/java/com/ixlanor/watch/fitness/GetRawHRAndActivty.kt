package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * A heart-rate reading and an activity class at one time; either may be missing.
 */
data class GetRawHRAndActivty(
    val hdid: HistoryDeviceId,
    val timestamp: Long,
    val heartRate: Int?,
    val activity: Int?,
)
