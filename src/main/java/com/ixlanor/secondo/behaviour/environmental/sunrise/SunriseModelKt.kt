/*
 * Converts a sun event instant into hour and minute hand angles for a 12- or 24-hour dial, using
 * local time in the given zone.
 */
@file:JvmName("SunriseModelKt")

package com.ixlanor.secondo.behaviour.environmental.sunrise

import com.ixlanor.secondo.behaviour.environmental.HandAnglesForScale
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun SunriseScale.handPositionsForTime(instant: Instant?, timeZone: TimeZone?): HandAnglesForScale<SunriseScale> {
    // If either the time or the zone is unknown, both hands rest at 0 degrees.
    if (instant == null || timeZone == null) {
        return HandAnglesForScale(scale = this, hourDegrees = 0, minuteDegrees = 0)
    }
    // Example: 18:30 gives hours = 18.5. On the 12-hour dial that is 6.5/12*360 = 195 for the hour
    // hand and 180 for the minute hand. On the 24-hour dial it is 277.5, truncated to 277, with no
    // minute hand.
    return instant.toLocalDateTime(timeZone).let { dateTime ->
        val minutes = dateTime.hour * 60 + dateTime.minute
        val hours = minutes / 60.0
        when (this) {
            SunriseScale.ZeroToTwelve -> {
                HandAnglesForScale(this,
                    hourDegrees = (hours % 12 / 12.0 * 360).toInt(),
                    minuteDegrees = (dateTime.minute / 60.0 * 360).toInt()
                )
            }
            SunriseScale.ZeroToTwentyFour -> HandAnglesForScale(this, hourDegrees = (hours / 24.0 * 360).toInt(), minuteDegrees = null)
        }
    }
}
