/*
 * One timestamped sample; position, heart rate and distance are each optional.
 */
package com.ixlanor.watch.account.strava

import kotlinx.datetime.Instant

internal data class TrackPoint(val time: Instant, val position: Position?, val heartRate: Int?, val distance: Double?)
