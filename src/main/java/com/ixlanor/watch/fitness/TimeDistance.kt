/*
 * Pairs a Long time with a Double distance covered.
 */
package com.ixlanor.watch.fitness

data class TimeDistance(
    val time: Long,
    val distance: Double,
)
