package com.ixlanor.watch.account.strava

/**
 * A track point's place, in degrees.
 */
internal data class Position(val latitudeDegrees: Double, val longitudeDegrees: Double)
