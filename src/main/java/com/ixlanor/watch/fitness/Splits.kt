package com.ixlanor.watch.fitness

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/** Metres per split unit of each measurement system. */
private fun FitnessProvider.Profile.Measurement.splitMeters(): Double = when (this) {
    FitnessProvider.Profile.Measurement.Metric -> 1_000.0
}

/**
 * The splits of a workout from the GPS fixes of its [intervals]: one per [intervalMultiplier] units of distance
 * (kilometres in [measurement]), the last one holding what is left. Only accepted fixes count, and no distance is
 * counted across a pause. The durations are active time and add up to the intervals' total.
 */
fun calculateSplitsFromLocations(
    intervals: List<Interval>,
    locations: List<LocationEntry>,
    measurement: FitnessProvider.Profile.Measurement,
    intervalMultiplier: Int,
): List<Split> {
    val progress = mutableListOf<Pair<Long, Double>>()
    var distance = 0.0
    var activeBefore = 0L
    for (interval in intervals) {
        var previous: LocationEntry? = null
        for (location in locations.filter { it.accepted && it.timestamp in interval.startTimestamp..interval.endTimestamp }.sortedBy { it.timestamp }) {
            previous?.let { distance += metersBetween(it, location) }
            progress += activeBefore + (location.timestamp - interval.startTimestamp) to distance
            previous = location
        }
        activeBefore += interval.endTimestamp - interval.startTimestamp
    }
    return splitsOf(progress, activeBefore, measurement.splitMeters() * intervalMultiplier)
}

/**
 * The splits of a workout from the distances in its activity records, as [calculateSplitsFromLocations] does from
 * GPS fixes. Each record's distance was covered in the stretch that ends at its timestamp.
 */
fun calculateSplitsFromActivityData(
    intervals: List<Interval>,
    activity: List<ActivityEntry>,
    measurement: FitnessProvider.Profile.Measurement,
    intervalMultiplier: Int,
): List<Split> {
    val progress = mutableListOf<Pair<Long, Double>>()
    var distance = 0.0
    var activeBefore = 0L
    for (interval in intervals) {
        for (entry in activity.filter { it.timestamp in interval.startTimestamp..interval.endTimestamp }.sortedBy { it.timestamp }) {
            distance += entry.distance ?: 0
            progress += activeBefore + (entry.timestamp - interval.startTimestamp) to distance
        }
        activeBefore += interval.endTimestamp - interval.startTimestamp
    }
    return splitsOf(progress, activeBefore, measurement.splitMeters() * intervalMultiplier)
}

/**
 * Cuts [progress] (active time in ms, distance so far) into splits of [unit] metres, each reached at the time found
 * between the two points around it; the last split runs to [totalMs]. No distance gives no splits.
 */
private fun splitsOf(progress: List<Pair<Long, Double>>, totalMs: Long, unit: Double): List<Split> {
    val total = progress.lastOrNull()?.second ?: 0.0
    if (total <= 0.0) return emptyList()
    val splits = mutableListOf<Split>()
    var splitStart = 0L
    var before = 0L to 0.0
    var reached = 1
    for (point in progress) {
        while (point.second >= reached * unit) {
            val share = (reached * unit - before.second) / (point.second - before.second)
            val at = (before.first + share * (point.first - before.first)).roundToLong()
            splits += Split(at - splitStart, unit)
            splitStart = at
            reached++
        }
        before = point
    }
    val rest = total - (reached - 1) * unit
    if (rest > 0.0 || splitStart < totalMs) splits += Split(totalMs - splitStart, rest)
    return splits
}

/** The distance between two fixes over the earth's surface, in metres (haversine). */
internal fun metersBetween(from: LocationEntry, to: LocationEntry): Double {
    val lat1 = Math.toRadians(from.lat)
    val lat2 = Math.toRadians(to.lat)
    val dLat = lat2 - lat1
    val dLong = Math.toRadians(to.long - from.long)
    val a = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLong / 2).pow(2)
    return 2 * EARTH_RADIUS_METERS * asin(sqrt(a))
}

private const val EARTH_RADIUS_METERS = 6_371_000.0
