package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * Steps counted in a stretch that starts at [timestamp]; [calories] is null where the stretch's
 * energy is not asked for.
 */
data class StepEntry(
    val deviceId: HistoryDeviceId,
    val timestamp: Long,
    val steps: Int,
    val calories: Int? = null,
)
