/*
 * Builds Health Connect records from the watch library's fitness data: heart rate readings, a
 * night's sleep with stages, calories, steps, and a workout with its companion records. Each
 * builder turns kotlinx Instants into java.time values and takes the start and end zone offsets
 * from the given TimeZone through the private offset helper. createSessionRecords reuses the
 * steps, heart rate and calories builders over the workout's span. It leaves out any record that
 * its permission or empty data rules out. All records share the watch-device metadata.
 */
package com.ixlanor.secondo.provider.healthconnect

import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseRoute
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import com.ixlanor.watch.fitness.HeartrateEntry
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.getTotalSteps
import com.ixlanor.watch.fitness.sleep.SleepSession
import com.ixlanor.watch.workout.SleepType
import java.time.ZoneOffset
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toJavaZoneOffset

/**
 * Health Connect records of the watch's data, each marked as recorded by a watch, with the zone offset of [TimeZone]
 * at its times.
 */
object HealthConnectRecordFactory {
    /**
     * A getter, so each access calls Metadata.autoRecorded again and each record gets its own
     * Metadata.
     */
    private val metadata: Metadata get() = Metadata.autoRecorded(Device(type = Device.TYPE_WATCH))

    /** One record of the readings, from the first to a millisecond after the last. */
    fun createHeartRateRecord(entries: List<HeartrateEntry>, timezone: TimeZone): HeartRateRecord {
        // The list must not be empty, since minOf and maxOf throw on an empty list;
        // createSessionRecords checks isNotEmpty before calling.
        val start = Instant.fromEpochMilliseconds(entries.minOf { it.timestamp })
        // The extra millisecond keeps the end after the start even for a single reading: one
        // reading at 1000 ms gives a span from 1000 to 1001.
        val end = Instant.fromEpochMilliseconds(entries.maxOf { it.timestamp } + 1)
        // Samples are sorted by timestamp, whatever order the entries came in.
        return HeartRateRecord(
            startTime = start.toJavaInstant(),
            startZoneOffset = timezone.offset(start),
            endTime = end.toJavaInstant(),
            endZoneOffset = timezone.offset(end),
            samples = entries.sortedBy { it.timestamp }.map { HeartRateRecord.Sample(Instant.fromEpochMilliseconds(it.timestamp).toJavaInstant(), it.heartrate.toLong()) },
            metadata = metadata,
        )
    }

    /** The night from falling asleep to waking, a stage for each sleep state until the next. */
    fun createSleepSessionRecord(sleep: SleepSession, timezone: TimeZone): SleepSessionRecord {
        // The first entry gives the start, so the session needs at least one entry.
        val start = Instant.fromEpochMilliseconds(sleep.entries.first().timestamp)
        val end = start + sleep.totalDuration
        // The end is appended, so times has one more element than entries and times[index + 1]
        // exists for every entry index.
        val times = sleep.entries.map { Instant.fromEpochMilliseconds(it.timestamp) } + end
        // A stage runs from its entry's time to the next entry's time, or to the end. Spans that
        // are not positive are dropped: with entries at 0, 30 and 30 min and a 60 min duration,
        // times are 0, 30, 30, 60; index 1 goes, leaving 0–30 and 30–60 with the third entry's
        // state.
        val stages = sleep.entries.indices.filter { times[it] < times[it + 1] }.map { index ->
            SleepSessionRecord.Stage(times[index].toJavaInstant(), times[index + 1].toJavaInstant(), sleep.entries[index].state.toStage())
        }
        return SleepSessionRecord(
            startTime = start.toJavaInstant(),
            startZoneOffset = timezone.offset(start),
            endTime = end.toJavaInstant(),
            endZoneOffset = timezone.offset(end),
            metadata = metadata,
            stages = stages,
        )
    }

    /**
     * No check on kcal here; createSessionRecords adds this record only when calories are above
     * zero.
     */
    fun createCaloriesRecord(kcal: Int, period: TimePeriod, timezone: TimeZone): TotalCaloriesBurnedRecord = TotalCaloriesBurnedRecord(
        startTime = period.start.toJavaInstant(),
        startZoneOffset = timezone.offset(period.start),
        endTime = period.end.toJavaInstant(),
        endZoneOffset = timezone.offset(period.end),
        energy = Energy.kilocalories(kcal.toDouble()),
        metadata = metadata,
    )

    /** Null for fewer than one step, which Health Connect does not take. */
    fun createStepsRecord(count: Long, period: TimePeriod, timezone: TimeZone): StepsRecord? = if (count < 1) {
        // A count of zero or less gives null, which listOfNotNull in createSessionRecords then
        // drops.
        null
    } else {
        StepsRecord(
            startTime = period.start.toJavaInstant(),
            startZoneOffset = timezone.offset(period.start),
            endTime = period.end.toJavaInstant(),
            endZoneOffset = timezone.offset(period.end),
            count = count,
            metadata = metadata,
        )
    }

    /**
     * The workout as an exercise session, with, as the permissions allow, its steps, heart rate, energy and distance
     * over the same span; with [includeRoute] the session carries its GPS fixes as its route. The kind of workout is
     * not kept with a session, so it is written as another workout.
     */
    fun createSessionRecords(
        session: Session,
        timezone: TimeZone,
        hasStepsPermission: Boolean,
        hasHeartRatePermission: Boolean,
        hasCaloriesPermission: Boolean,
        hasDistancePermission: Boolean,
        includeRoute: Boolean,
    ): List<Record> {
        // The workout's span, which the exercise, steps, calories and distance records all use.
        val period = TimePeriod(session.startTs, session.endTs)
        // Only accepted fixes, in time order; the route is null when includeRoute is false or no
        // fix was accepted.
        val route = session.locationEntries.filter { it.accepted }.sortedBy { it.timestamp }.takeIf { includeRoute && it.isNotEmpty() }?.let { fixes ->
            ExerciseRoute(
                fixes.map {
                    // Accuracy and altitude are passed in metres.
                    ExerciseRoute.Location(
                        time = Instant.fromEpochMilliseconds(it.timestamp).toJavaInstant(),
                        latitude = it.lat,
                        longitude = it.long,
                        horizontalAccuracy = Length.meters(it.accuracy.toDouble()),
                        altitude = Length.meters(it.altitude),
                    )
                },
            )
        }
        val exercise = ExerciseSessionRecord(
            startTime = period.start.toJavaInstant(),
            startZoneOffset = timezone.offset(period.start),
            endTime = period.end.toJavaInstant(),
            endZoneOffset = timezone.offset(period.end),
            metadata = metadata,
            exerciseType = ExerciseSessionRecord.EXERCISE_TYPE_OTHER_WORKOUT,
            exerciseRoute = route,
        )
        // Total steps over all the workout's activity entries.
        val steps = session.activityEntries.sumOf { getTotalSteps(it) }.toLong()
        // The exercise record always comes first; each later record is null and dropped when its
        // permission is missing or its value is empty: no steps, no heart rate readings, zero
        // calories or zero distance.
        return listOfNotNull(
            exercise,
            createStepsRecord(steps, period, timezone).takeIf { hasStepsPermission },
            session.heartrateEntries.takeIf { hasHeartRatePermission && it.isNotEmpty() }?.let { createHeartRateRecord(it, timezone) },
            createCaloriesRecord(session.calories, period, timezone).takeIf { hasCaloriesPermission && session.calories > 0 },
            DistanceRecord(
                startTime = period.start.toJavaInstant(),
                startZoneOffset = timezone.offset(period.start),
                endTime = period.end.toJavaInstant(),
                endZoneOffset = timezone.offset(period.end),
                distance = Length.meters(session.distance),
                metadata = metadata,
            ).takeIf { hasDistancePermission && session.distance > 0 },
        )
    }

    /**
     * Each offset is taken at its own instant, so a clock change inside a span can give the start
     * and end different offsets.
     */
    private fun TimeZone.offset(instant: Instant): ZoneOffset = offsetAt(instant).toJavaZoneOffset()

    /**
     * Maps the watch's three sleep states to Health Connect stage types.
     */
    private fun SleepType.toStage(): Int = when (this) {
        SleepType.AWAKE -> SleepSessionRecord.STAGE_TYPE_AWAKE
        SleepType.LIGHT -> SleepSessionRecord.STAGE_TYPE_LIGHT
        SleepType.DEEP -> SleepSessionRecord.STAGE_TYPE_DEEP
    }
}
