/*
 * Immutable record of one lap: its start, length, distance in meters, calories, trigger label and
 * track points.
 */
package com.ixlanor.watch.account.strava

import kotlinx.datetime.Instant
import kotlin.time.Duration

internal data class Lap(
    val startTime: Instant,
    val duration: Duration,
    val distanceMeters: Double,
    val calories: Int,
    val triggerMethod: String,
    val track: List<TrackPoint>,
)
