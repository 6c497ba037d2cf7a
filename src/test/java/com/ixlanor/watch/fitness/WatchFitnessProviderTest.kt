/*
 * Each test records samples on the StandInWatch at times taken from the real clock, relative to
 * the start of yesterday, the day before, or last night. It then calls synced to get a fresh
 * WatchManager and fitness provider, and asks the provider for steps, calories, heart rate, sleep
 * or a workout session. All three tests record the workout before syncing. synced waits for
 * hasValidSessions, which the last test shows turns false once the workout's session is deleted.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.WatchManager
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.fitness.WatchFitnessProvider.CalorieEntry
import com.ixlanor.watch.fitness.sleep.SleepSessionState
import com.ixlanor.watch.model.AndroidDriverFactory
import com.ixlanor.watch.model.createWatchDatabase
import com.ixlanor.watch.storage.SharedPreferencesStorageFactory
import com.ixlanor.watch.utils.WatchLibResult
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The stand-in watch (one with a display) logs a few days of history; connecting it fills the database, and the
 * provider's answers are read back from there.
 */
@RunWith(RobolectricTestRunner::class)
class WatchFitnessProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val standIn = StandInWatch(capabilities = mapOf("display" to 1))
    private val zone = TimeZone.currentSystemDefault()
    /**
     * now is read once per test instance, so yesterday and dayBefore are fixed day windows for the
     * whole test; at(day, 9.hours) is nine hours after that day's start.
     */
    private val now = Clock.System.now()
    private val yesterday = TimePeriod.day(now - 1.days)
    private val dayBefore = TimePeriod.day(now - 2.days)

    private fun at(day: TimePeriod, time: Duration): Instant = day.start + time

    /** Connects the stand-in and waits until the history is synced and its sessions processed. */
    private suspend fun synced(): WatchFitnessProvider {
        val manager = WatchManager(createWatchDatabase(AndroidDriverFactory(app)), SharedPreferencesStorageFactory(app), scope, lazy { error("No cloud") })
        val fitness = WatchProvider(manager, scope).fitness()
        manager.connect(standIn)
        // Polls every 50 ms; withTimeout throws, failing the test, if the sessions are not ready
        // within 10 seconds.
        withTimeout(10.seconds) { while (!fitness.hasValidSessions()) delay(50) }
        return fitness
    }

    @Test
    fun stepsCaloriesAndHeartRateComeFromTheWatchsHistory() = runBlocking {
        standIn.record(at(dayBefore, 9.hours), "walk_steps" to 300)
        standIn.record(at(yesterday, 9.hours), "walk_steps" to 1_000)
        standIn.record(at(yesterday, 10.hours + 30.minutes), "energy_expenditure" to 50)
        standIn.record(at(yesterday, 12.hours + 15.minutes), "energy_expenditure" to 20)
        standIn.record(at(yesterday, 10.hours + 20.minutes), "heartrate" to listOf(80, 90), "heartrate_low" to listOf(60, 90), "heartrate_high" to listOf(110, 90))
        standIn.record(at(yesterday, 10.hours + 40.minutes), "heartrate" to listOf(100, 90), "heartrate_low" to listOf(70, 90), "heartrate_high" to listOf(120, 90))
        recordWorkout()
        val fitness = synced()

        val today = TimePeriod.day(now)
        // Yesterday's 2,500 is the 1,000 logged at nine hours plus all 1,500 workout steps (400 +
        // 300 + 800), paused ones included here. Today has no steps, so the per-day flow gives two
        // entries, while the period list below gives today 0.
        assertEquals(listOf(300, 2_500), fitness.getStepsPerDay(TimePeriod(dayBefore.start, today.end)).first().map { it.steps })
        assertEquals(listOf(300, 2_500, 0), fitness.getStepsForPeriodsAsList(listOf(dayBefore, yesterday, today)).map { it.steps })
        assertEquals(listOf(300, 2_500), fitness.getStepsForPeriods(listOf(dayBefore, yesterday)).first().map { it.steps })

        // Energy at rest of the default profile (170 cm, 70 kg, 30 years, male): 1617.5 kcal a day, 67 an hour.
        val noon = TimePeriod(at(yesterday, 10.hours), at(yesterday, 14.hours))
        // Four buckets over four hours give one per hour: 67 at rest plus the 50 at 10:30 makes
        // 117, the next hour is 67, 67 plus the 20 at 12:15 makes 87, and the last hour is 67.
        assertEquals(listOf(117, 67, 87, 67), fitness.getCaloriesWithResolution(noon, 4).first().map(CalorieEntry::calories))

        val hours = fitness.getHeartrateWithResolution(TimePeriod(at(yesterday, 10.hours), at(yesterday, 12.hours)), 2).first()
        // The first hour takes the highest high (120), the lowest low (60) and the mean of 80 and
        // 100 (90), and it starts where noon does, so noon.startTs is its timestamp. Nothing was
        // logged in the second hour, so that bucket is not valid.
        assertEquals(HeartrateSummary(noon.startTs, 120, 60, 90, true), hours[0])
        assertFalse(hours[1].valid)
    }

    @Test
    fun lastNightsSleepIsScoredFromTheWatchsSleepStates() = runBlocking {
        val bedtimeAt = (now - 9.hours).toLocalDateTime(zone)
        val bedtime = Bedtime(bedtimeAt.hour, bedtimeAt.minute)
        // Rebuilding the time from hour and minute drops the seconds, so start falls on the minute
        // that Bedtime holds and can equal the sleep period's start exactly.
        val start = LocalDateTime(bedtimeAt.year, bedtimeAt.month, bedtimeAt.dayOfMonth, bedtimeAt.hour, bedtimeAt.minute).toInstant(zone)
        listOf(30.minutes to 1, 2.hours to 2, 4.hours to 0, (4.hours + 10.minutes) to 1, 7.hours to 0).forEach { (time, state) ->
            standIn.record(start + time, "sleep_state" to state)
        }
        recordWorkout()
        val night = synced().getLastNightSleepData(bedtime).first()

        assertEquals(start, night.sleepTimePeriod.start)
        assertEquals(SleepSessionState.Completed, night.state)
        // Asleep 6 h 20 min of 6 h 30 min in bed, woken once: (75 + 58 + 100) / 3.
        assertEquals(6.hours + 20.minutes, night.sleepDuration)
        assertEquals(1, night.awakeAmount)
        // 233 / 3 is 77.67, so the score is rounded rather than truncated.
        assertEquals(78, night.sleepScore)
    }

    @Test
    fun workoutBecomesASessionOfItsActiveIntervalsUntilDeleted() = runBlocking {
        val start = recordWorkout()
        val fitness = synced()

        val session = fitness.getSessionsDetailed(start.toEpochMilliseconds())!!
        assertEquals(listOf(Interval(start, start + 20.minutes), Interval(start + 30.minutes, start + 50.minutes)), session.intervals)
        // The steps logged while paused don't count.
        assertEquals(1_200, session.steps)
        assertEquals(2, session.activityEntries.size)
        assertEquals(listOf(130), session.heartrateEntries.map { it.heartrate })

        assertTrue(fitness.deleteSession(session) is WatchLibResult.Success)
        // The lookup and hasValidSessions are checked only after processSessions runs again
        // following the delete.
        fitness.processSessions()
        assertNull(fitness.getSessionsDetailed(start.toEpochMilliseconds()))
        assertFalse(fitness.hasValidSessions())
    }

    /** A walk yesterday at 16:00: 20 minutes, a 10-minute pause, 20 minutes more. */
    private fun recordWorkout(): Instant {
        val start = at(yesterday, 16.hours)
        // The start in epoch seconds serves as the session id, and each of the four events carries
        // it with session type 1.
        val id = start.epochSeconds.toInt()
        fun event(offset: Duration, event: Int) = standIn.record(start + offset, "session_event" to event, "session_id" to id, "session_type" to 1)
        // Events 0, 1, 2 and 3 sit at minutes 0, 20, 30 and 50, the bounds of the two intervals
        // the workout test expects.
        event(Duration.ZERO, 0)
        standIn.record(start + 10.minutes, "walk_steps" to 400, "heartrate" to listOf(130, 90))
        event(20.minutes, 1)
        standIn.record(start + 25.minutes, "walk_steps" to 300)
        event(30.minutes, 2)
        standIn.record(start + 40.minutes, "walk_steps" to 800)
        event(50.minutes, 3)
        return start
    }

    /**
     * Converts Instants to epoch milliseconds for the Interval constructor that takes two
     * millisecond values, so the assertions can be written with Instants.
     */
    private fun Interval(start: Instant, end: Instant) = Interval(start.toEpochMilliseconds(), end.toEpochMilliseconds())
}
