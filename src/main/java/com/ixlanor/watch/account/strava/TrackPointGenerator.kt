/*
 * Builds the track points for one lap of a Session from entries whose epoch-millisecond timestamps
 * fall inside the lap interval. With GPS, it makes one point per location entry, paired with the
 * nearest heart rate reading in that lap. Without GPS, it makes one point per heart rate reading,
 * carrying a running distance total.
 */
package com.ixlanor.watch.account.strava

import com.ixlanor.watch.fitness.Session
import kotlin.math.abs
import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

internal object TrackPointGenerator {

    /**
     * The closed range includes both ends, so an entry stamped exactly at the lap start or end
     * counts.
     */
    private fun isWithinInterval(timestamp: Long, range: ClosedRange<Instant>) = range.contains(Instant.fromEpochMilliseconds(timestamp))

    /**  Track point that have Latitude and Longitude */
    fun generateWithGps(lapInterval: ClosedRange<Instant>, session: Session): List<TrackPoint> {
        val locationThisLap = session.locationEntries.filter { isWithinInterval(it.timestamp, lapInterval) }
        val heartrateThisLap = session.heartrateEntries.filter { isWithinInterval(it.timestamp, lapInterval) }

        // Nearest means the smallest absolute millisecond gap: for a location at 1000 and readings
        // at 400 and 1300, the gaps are 600 and 300, so 1300 wins. If the lap has no readings, the
        // heart rate is null.
        val matchedHeartrateForEachLocation = locationThisLap.map { locationEntry ->
            val nearestHeartrateEntry = heartrateThisLap.minByOrNull { abs(it.timestamp.minus(locationEntry.timestamp)) }
            locationEntry to nearestHeartrateEntry?.heartrate
        }

        return matchedHeartrateForEachLocation.map { (locationEntry, heartRate) ->
            TrackPoint(
                time = Instant.fromEpochMilliseconds(locationEntry.timestamp),
                position = Position(locationEntry.lat, locationEntry.long),
                heartRate = heartRate,
                distance = null,
            )
        }
    }

    /** Track point that only have one distance value, no Latitude and Longitude */
    fun generateWithoutGps(lapInterval: ClosedRange<Instant>, session: Session): List<TrackPoint> {
        val heartrateThisLap = session.heartrateEntries.filter { isWithinInterval(it.timestamp, lapInterval) }

        // Distance sums every activity entry from the start of the session, not just this lap, and
        // stops at the first entry later than the reading. A null distance counts as zero.
        return heartrateThisLap.map { heartrateEntry ->
            TrackPoint(
                time = Instant.fromEpochMilliseconds(heartrateEntry.timestamp),
                position = null,
                heartRate = heartrateEntry.heartrate,
                distance = session.activityEntries
                    .takeWhile { activityEntry -> activityEntry.timestamp <= heartrateEntry.timestamp }
                    .sumOf { it.distance ?: 0 }
                    .toDouble(),
            )
        }
    }
}
