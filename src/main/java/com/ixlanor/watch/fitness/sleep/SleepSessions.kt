package com.ixlanor.watch.fitness.sleep

import com.ixlanor.watch.fitness.SleepEntry
import com.ixlanor.watch.workout.SleepType
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.datetime.Instant

/** A window shorter than this holds no night's sleep yet. */
val minSleepAmount: Duration = 1.hours

/** A night's window is at most this long from bedtime. */
val maxSleepAmount: Duration = 12.hours

fun min(a: Instant, b: Instant): Instant = if (a <= b) a else b

/**
 * The night in this window from the sleep states the watch recorded in it ([entries], oldest
 * first). Each state lasts until the next one. The session runs from falling asleep to waking up
 * after the last sleep, or to the window's end while still asleep; the wakings in between are
 * counted. It is complete once woken up or once the window has its full length.
 */
fun SleepTimePeriod.toSleepSession(entries: List<SleepEntry>): SleepSession {
    val night = entries.dropWhile { it.state == SleepType.AWAKE }
    if (night.isEmpty()) return SleepSession.invalid(this)
    val lastSleep = night.indexOfLast { it.state != SleepType.AWAKE }
    val wake = night.getOrNull(lastSleep + 1)
    val sessionEnd = wake?.timestamp ?: end.toEpochMilliseconds()

    val asleep = night.take(lastSleep + 1)
    val durations = asleep.mapIndexed { index, entry ->
        SleepEntryDuration(entry, ((night.getOrNull(index + 1)?.timestamp ?: sessionEnd) - entry.timestamp).milliseconds)
    }
    val sleepDuration = durations.filter { it.entry.state != SleepType.AWAKE }.fold(Duration.ZERO) { sum, it -> sum + it.duration }
    val totalDuration = (sessionEnd - asleep.first().timestamp).milliseconds
    val awakeAmount = asleep.zipWithNext().count { (before, entry) -> entry.state == SleepType.AWAKE && before.state != SleepType.AWAKE }
    val state = if (wake != null || end - start >= maxSleepAmount) SleepSessionState.Completed else SleepSessionState.InProgress

    return SleepSession(
        sleepTimePeriod = this,
        entries = listOfNotNull(*asleep.toTypedArray(), wake),
        state = state,
        sleepDuration = sleepDuration,
        totalDuration = totalDuration,
        awakeAmount = awakeAmount,
        sleepScore = globalScore(sleepDuration, totalDuration, awakeAmount),
    )
}
