/*
 * Pairs a total distance value with a long timestamp as one kind of Distance.
 */
package com.ixlanor.watch.fitness

data class KnownDistance(
    val total: Double,
    val timestamp: Long,
) : Distance()
