package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

/**
 * One night's sleep from [timestamp] to [end] (epoch milliseconds): the time in deep and in light
 * sleep, and, where known, the whole time in bed and how often the sleeper woke.
 */
data class SleepHistoryEntry(
    val historyDeviceId: HistoryDeviceId,
    val timestamp: Long,
    val end: Long,
    val deepSleepMs: Long,
    val lightSleepMs: Long,
    val totalDurationMs: Long? = null,
    val awakeAmount: Int? = null,
)
