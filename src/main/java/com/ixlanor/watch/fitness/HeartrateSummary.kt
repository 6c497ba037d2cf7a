package com.ixlanor.watch.fitness

/**
 * The heart rate of one slot starting at [timestamp]: highest, lowest and mean reading. A slot
 * without readings is not [valid] and holds zeros.
 */
data class HeartrateSummary(
    val timestamp: Long,
    val max: Int,
    val min: Int,
    val avg: Int,
    val valid: Boolean,
)
