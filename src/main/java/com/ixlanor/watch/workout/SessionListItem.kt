package com.ixlanor.watch.workout

import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.LocationEntry
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.fitness.Split
import com.ixlanor.watch.fitness.calculateSplitsFromActivityData
import com.ixlanor.watch.fitness.calculateSplitsFromLocations
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry
import kotlin.math.roundToInt

/**
 * A workout as its detail screen shows it: its kind, start, totals, the route of its accepted GPS fixes, the heart rate
 * and elevation along it (points by minutes since the start), its splits (a bar a kilometre, valued as its pace in
 * seconds per kilometre) and the elevation it climbed.
 */
data class SessionListItem(
    val sessionType: SessionType,
    val timestamp: Long,
    val activeTimeMs: Long,
    val totalTimeMs: Long,
    val distanceMeters: Double,
    val steps: Int,
    val calories: Int,
    val route: List<LocationEntry>,
    val heartrates: List<PointEntry>,
    val elevations: List<PointEntry>,
    val splits: List<BarEntry>,
    val elevationGain: String,
    val rawAverageHeartrate: Int,
    val measurement: FitnessProvider.Profile.Measurement,
) {
    companion object {
        /**
         * The session's kind is not stored with it, so it shows as [SessionType.Other]. The splits come from the GPS
         * fixes when there are any, else from the distances of the activity records.
         */
        fun fromSession(session: Session, measurement: FitnessProvider.Profile.Measurement): SessionListItem {
            val route = session.locationEntries.filter { it.accepted }.sortedBy { it.timestamp }
            val minutes = { timestamp: Long -> ((timestamp - session.startTs) / 60_000).toString() }
            val splits: List<Split> = if (route.isNotEmpty()) {
                calculateSplitsFromLocations(session.intervals, route, measurement, 1)
            } else {
                calculateSplitsFromActivityData(session.intervals, session.activityEntries, measurement, 1)
            }
            val gain = route.zipWithNext { before, after -> (after.altitude - before.altitude).coerceAtLeast(0.0) }.sum()
            return SessionListItem(
                sessionType = SessionType.Other,
                timestamp = session.startTs,
                activeTimeMs = session.intervals.sumOf { it.endTimestamp - it.startTimestamp },
                totalTimeMs = session.endTs - session.startTs,
                distanceMeters = session.distance,
                steps = session.steps,
                calories = session.calories,
                route = route,
                heartrates = session.heartrateEntries.map { PointEntry(it.timestamp, Known(it.heartrate), minutes(it.timestamp)) },
                elevations = route.map { PointEntry(it.timestamp, Known(it.altitude.roundToInt()), minutes(it.timestamp)) },
                splits = splits.mapIndexed { index, split ->
                    val pace = if (split.distance > 0) (split.duration / split.distance).roundToInt() else 0
                    BarEntry(pace, "${index + 1}", titleText = formatPace(pace))
                },
                elevationGain = "${gain.roundToInt()} m",
                rawAverageHeartrate = session.averageHeartRate,
                measurement = measurement,
            )
        }
    }
}

/** Seconds per kilometre as minutes and seconds: 350 gives "05:50". */
internal fun formatPace(secondsPerKm: Int): String = "%02d:%02d".format(secondsPerKm / 60, secondsPerKm % 60)

/** Milliseconds as minutes and seconds, or hours first from an hour on: "15:02", "1:05:00". */
internal fun formatDuration(ms: Long): String {
    val seconds = ms / 1000
    return if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60) else "%02d:%02d".format(seconds / 60, seconds % 60)
}

/**
 * The figures of a workout's detail screen: its active and total time, distance, steps, mean pace (speed for a bike
 * ride) and the energy it took.
 */
fun metricItems(session: SessionListItem): List<MetricItem> {
    val km = session.distanceMeters / 1000
    val pace = if (km > 0) (session.activeTimeMs / 1000 / km).roundToInt() else 0
    return listOfNotNull(
        MetricItem(MetricType.ACTIVE_TIME, formatDuration(session.activeTimeMs)),
        MetricItem(MetricType.TOTAL_TIME, formatDuration(session.totalTimeMs)),
        MetricItem(MetricType.DISTANCE, "%.2f km".format(km)),
        MetricItem(MetricType.STEPS, session.steps.toString()).takeIf { session.sessionType != SessionType.Bike },
        if (session.sessionType == SessionType.Bike) {
            MetricItem(MetricType.SPEED_AVG, "%.1f km/h".format(if (session.activeTimeMs > 0) km / (session.activeTimeMs / 3_600_000.0) else 0.0))
        } else {
            MetricItem(MetricType.PACE_AVG, "${formatPace(pace)} / km")
        },
        MetricItem(MetricType.TOTAL_CALORIES, session.calories.toString()),
    )
}
