/*
 * Holds a latitude/longitude box given by its northeast and southwest corners.
 */
package com.ixlanor.watch.fitness

/**
 * Equal corner values compare equal, since this is a data class.
 */
data class Bounds(
    val northEastLat: Double,
    val northEastLong: Double,
    val southWestLat: Double,
    val southWestLong: Double,
)
