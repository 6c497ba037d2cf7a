/*
 * Renders one workout as a Training Center XML string from nested text templates. buildTCX wraps
 * the laps, each lap writes its summary fields and an optional Track, and each track point writes
 * its time plus whichever optional fields it has. Each template uses trimMargin, so text up to
 * every '|' is stripped.
 */
package com.ixlanor.watch.account.strava

import kotlin.time.DurationUnit
import kotlinx.datetime.Instant

/**
 * The TCX (Training Center XML) format describes workout activities.
 * This class generates tcx-formatted XML string from provided laps of a workout.
 */
internal class TCXFormatter(private val startTime: Instant, private val sport: String, private val laps: List<Lap>) {

    /**
     * The Sport attribute and Id come from the constructor; laps appear in list order, separated
     * by newlines.
     */
    fun buildTCX(): String {
        return """
        |<?xml version="1.0" encoding="UTF-8"?>
        |<TrainingCenterDatabase xmlns="http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2">
        |    <Activities>
        |        <Activity Sport="$sport">
        |            <Id>${startTime.asIsoDateTime()}</Id>
        |            ${laps.joinToString("\n") { it.toXml() }}
        |        </Activity>
        |    </Activities>
        |</TrainingCenterDatabase>
    """.trimMargin()
    }

    private fun Lap.toXml(): String {
        // An empty track joins to an empty string, so the Track element is left out rather than
        // written empty.
        val trackPointsXml = track.joinToString("\n") { it.toXml() }
            .let { if (it.isEmpty()) it else "<Track>\n$it\n</Track>" }
        // TotalTimeSeconds drops fractional seconds before converting, so a 90.7 second duration
        // is written as 90.0.
        return """
        |<Lap StartTime="${startTime.asIsoDateTime()}">
        |    <TotalTimeSeconds>${duration.inWholeSeconds.toDouble()}</TotalTimeSeconds>
        |    <DistanceMeters>$distanceMeters</DistanceMeters>
        |    <Calories>$calories</Calories>
        |    <TriggerMethod>$triggerMethod</TriggerMethod>
        |    $trackPointsXml
        |</Lap>
    """.trimMargin()
    }

    private fun TrackPoint.toXml(): String {
        // Each absent optional field becomes an empty string, and the blank line it leaves in the
        // template is removed at the end.
        val positionXml = position?.let {
            """
                |<Position>
                |    <LatitudeDegrees>${it.latitudeDegrees}</LatitudeDegrees>
                |    <LongitudeDegrees>${it.longitudeDegrees}</LongitudeDegrees>
                |</Position>
            """.trimMargin()
        } ?: ""

        val heartRateXml = heartRate?.let {
            """
                |<HeartRateBpm>
                |    <Value>$it</Value>
                |</HeartRateBpm>
            """.trimMargin()
        } ?: ""

        val distanceXml = distance?.let {
            """
                |<DistanceMeters>$it</DistanceMeters>
            """.trimMargin()
        } ?: ""

        return """
            |<Trackpoint>
            |    <Time>${time.asIsoDateTime()}</Time>
            |    $positionXml
            |    $heartRateXml
            |    $distanceXml
            |</Trackpoint>
        """.trimMargin().removeEmptyLines()
    }

    /**
     * isNotBlank also drops lines holding only indentation, which is what an empty placeholder
     * leaves behind.
     */
    private fun String.removeEmptyLines(): String {
        return lineSequence().filter { it.isNotBlank() }.joinToString("\n")
    }
}
