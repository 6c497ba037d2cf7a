package com.ixlanor.secondo.screens.workout

import com.ixlanor.secondo.AppHost
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.stubs.watch.StandInWatch
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.fitness.TimePeriod
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertTrue

/**
 * A stand-in watch with a display and the fitness history a test logs on it, then connected as the app's watch,
 * which reads the history into the app's database.
 */
class WatchHistory {
    val watch = StandInWatch(capabilities = mapOf("display" to 1))
    val now: Instant = Clock.System.now()
    val today: TimePeriod = TimePeriod.day(now)
    private var bedtime: Bedtime? = null
    private var workouts = 0
    private var last: Instant = Instant.DISTANT_PAST

    /** The sleep stages of [lastNight] as Health Connect's stage types: light, deep, light. */
    val nightStages = listOf(4, 5, 4)

    /** A moment of today that has passed, half way from midnight. */
    val earlierToday: Instant get() = today.start + (now - today.start) / 2

    fun record(time: Instant, vararg metrics: Pair<String, Any>) {
        watch.record(time, *metrics)
        last = maxOf(last, time)
    }

    fun stepsToday(count: Int) = record(earlierToday, "walk_steps" to count)

    fun heartRateToday(bpm: Int) = record(earlierToday, "heartrate" to listOf(bpm, 90))

    /** Went to bed 9 hours ago: light sleep, deep, light, awake after 6 hours. */
    fun lastNight(wake: Boolean = true) {
        val start = now - 9.hours
        val local = start.toLocalDateTime(TimeZone.currentSystemDefault())
        bedtime = Bedtime(local.hour, local.minute)
        val bed = Instant.fromEpochSeconds(start.epochSeconds / 60 * 60)
        listOfNotNull(30.minutes to 1, 2.hours to 2, 4.hours to 1, (6.hours to 0).takeIf { wake }).forEach { (at, state) -> record(bed + at, "sleep_state" to state) }
    }

    /** A walk from [start]: [legs] active stretches of [length] with a pause of 5 minutes between them. */
    fun workout(start: Instant, length: Duration, legs: Int = 1, vararg during: Pair<Duration, Array<Pair<String, Any>>>) {
        val id = start.epochSeconds.toInt()
        fun event(at: Duration, event: Int) = record(start + at, "session_event" to event, "session_id" to id, "session_type" to 1)
        event(Duration.ZERO, 0)
        during.forEach { (at, metrics) -> record(start + at, *metrics) }
        (1 until legs).forEach { leg ->
            event(length * leg + 5.minutes * (leg - 1), 1)
            event(length * leg + 5.minutes * leg, 2)
        }
        event(length * legs + 5.minutes * (legs - 1), 3)
        workouts++
    }

    /** Connects the watch as the app's and waits until its history is in the database (and its workouts processed). */
    fun connect() {
        // A last record of no steps, which the phone has read once its history is in.
        record(Clock.System.now(), "walk_steps" to 0)
        val fitness = ProviderFactory.watch.fitness()
        bedtime?.let { runBlocking { fitness.profile.setBedtime(it) } }
        val connected = KronabyApplication.scope.launch { ProviderFactory.watch.watchManager.connect(watch) }
        awaitUntil { connected.isCompleted }
        awaitUntil {
            val current = ProviderFactory.watch.watch
            val latest = fitness.db.getLatestTimestamp(current.historyDeviceId).executeAsOneOrNull() ?: 0L
            current.hasDisplay && current.state.value.name == "Ready" && latest >= last.epochSeconds * 1000 &&
                (workouts == 0 || runBlocking { fitness.hasValidSessions() })
        }
    }

    companion object {
        fun awaitUntil(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 30_000
            while (!condition() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                AppHost.idle()
            }
            assertTrue("Timed out waiting", condition())
        }
    }
}
