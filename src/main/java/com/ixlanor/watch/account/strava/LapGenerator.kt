/*
 * Turns a recorded session into laps. Splits from either GPS locations or activity data are mapped
 * onto the session's intervals by addLapIntervals, giving time ranges paired with distances. Each
 * range then becomes a Lap: its duration comes from the range, its calories are summed from the
 * activity entries inside it, and its track comes from TrackPointGenerator. The two public entry
 * points differ only in the split source and the track generator. No state is kept between calls.
 */
package com.ixlanor.watch.account.strava

import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.Interval
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.Split
import com.ixlanor.watch.fitness.calculateSplitsFromActivityData
import com.ixlanor.watch.fitness.calculateSplitsFromLocations
import kotlinx.datetime.Instant
import kotlin.ranges.ClosedRange
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class LapGenerator(
    private val session: Session,
    private val intervalMultiplier: Int,
) {
    /**
     * Walks the splits in order while an index moves through the intervals. A split that fits
     * inside the current interval keeps its length. One that overruns is cut at the interval end,
     * and its remainder is placed entirely at the start of the next interval. Example: intervals
     * 0:00–10:00 and 12:00 onward with two 6-minute splits. The first split gives 0:00..6:00. The
     * second overruns with a 2-minute remainder, yielding 10:00..12:00 with 0.0 and then
     * 6:00..12:02 with the split distance. Running past the last interval throws
     * IndexOutOfBoundsException.
     */
    private fun List<Split>.addLapIntervals(activeInterval: List<Interval>): List<Pair<ClosedRange<Instant>, Double>> {
        var lapIntervalIndex = 0
        // Offset from the current interval's start to where the next split begins; after a
        // carry-over it is reset to the remainder's length.
        var addedDuration: Duration = Duration.ZERO
        return sequence {
            for (split in this@addLapIntervals) {
                val currentLapInterval = activeInterval[lapIntervalIndex].closedRange
                val splitStartTime = currentLapInterval.start + addedDuration
                if (splitStartTime + split.duration.toDuration(DurationUnit.MILLISECONDS) <= currentLapInterval.endInclusive) {
                    // split within lap, yield split range
                    val splitRange = splitStartTime..splitStartTime + split.duration.toDuration(DurationUnit.MILLISECONDS)
                    yield(splitRange to split.distance)

                    // update offset, so the next split starts where this one ended
                    addedDuration += split.duration.toDuration(DurationUnit.MILLISECONDS)
                } else {
                    // split partly outside lap interval, trim entry to be within the lap and create a new lap split for remainder
                    val splitRange = (splitStartTime..currentLapInterval.endInclusive)

                    // use next lap interval for rest of split
                    lapIntervalIndex++
                    val nextTimeSplit = split.duration.toDuration(DurationUnit.MILLISECONDS) - (splitRange.endInclusive - splitRange.start)
                    val nextLapInterval = activeInterval[lapIntervalIndex].closedRange
                    val nextSplitRange = nextLapInterval.start..nextLapInterval.start + nextTimeSplit

                    // create a split with no distance
                    yield(splitRange.endInclusive..nextSplitRange.start to 0.0)

                    // yield the distance
                    yield((splitRange.start..nextSplitRange.endInclusive) to split.distance)

                    // keep track on start offset for the next split
                    addedDuration = nextTimeSplit
                }
            }
        }.toList()
    }

    /**
     * The range is inclusive at both ends, so an entry stamped exactly on a shared boundary counts
     * toward both laps; missing energy values add zero.
     */
    private fun calculateCalories(range: ClosedRange<Instant>): Int {
        return session.activityEntries
            .filter { entry -> range.contains(Instant.fromEpochMilliseconds(entry.timestamp)) }
            .sumOf { entry -> entry.energyExpenditure ?: 0 }
    }

    /**
     * Neither caller overrides triggerMethod, so every lap generated here is labelled "Distance".
     */
    private fun createLap(
        startTime: Instant,
        duration: Duration,
        distanceMeters: Double,
        calories: Int,
        track: List<TrackPoint>,
        triggerMethod: String = "Distance",
    ): Lap = Lap(
        startTime = startTime,
        duration = duration,
        distanceMeters = distanceMeters,
        calories = calories,
        triggerMethod = triggerMethod,
        track = track,
    )

    fun createLapsWithGps(): List<Lap> {
        return calculateSplitsFromLocations(session.intervals, session.locationEntries, FitnessProvider.Profile.Measurement.Metric, intervalMultiplier)
            .addLapIntervals(
                session.intervals,
            ).map { (lapRange, distance) ->
                createLap(
                    startTime = lapRange.start,
                    duration = lapRange.endInclusive - lapRange.start,
                    distanceMeters = distance,
                    calories = calculateCalories(lapRange),
                    track = TrackPointGenerator.generateWithGps(lapRange, session),
                )
            }
    }

    /**
     * Same pipeline as createLapsWithGps, but the splits come from activity entries and the tracks
     * are built without location data.
     */
    fun createLapsWithoutGps(): List<Lap> {
        return calculateSplitsFromActivityData(session.intervals, session.activityEntries, FitnessProvider.Profile.Measurement.Metric, intervalMultiplier)
            .addLapIntervals(
                session.intervals,
            ).map { (lapRange, distance) ->
                createLap(
                    startTime = lapRange.start,
                    duration = lapRange.endInclusive - lapRange.start,
                    distanceMeters = distance,
                    calories = calculateCalories(lapRange),
                    track = TrackPointGenerator.generateWithoutGps(lapRange, session),
                )
            }
    }
}
