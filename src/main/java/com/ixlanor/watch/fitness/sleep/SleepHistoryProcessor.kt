/*
 * Rates a night of sleep by averaging three 0..100 scores for the sleep-to-total ratio, the hours
 * slept and the number of awakenings. It also builds nightly sleep periods over a time range, one
 * per day, each from the profile bedtime in effect that day.
 */
package com.ixlanor.watch.fitness.sleep

import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.SleepHistoryEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.getProfile
import kotlin.math.roundToInt
import kotlin.math.tanh
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds

fun efficiencyScore(sleep: Duration, total: Duration): Int {
    // A zero total scores 0 instead of being used as a divisor.
    if (total == Duration.ZERO) return 0
    val sleepRatio = sleep / total
    // A ratio of 0.85 gives tanh(1) ≈ 0.76, so 50 × 1.76 ≈ 88, while a ratio of exactly 0.80 gives
    // 50.
    return tanHModel(sleepRatio, targetValue = 0.80, steepness = 0.05)
}

/**
 * Tan-h model, scaled to 0..100.
 *
 * [targetValue] determines point when it is steep.
 */
private fun tanHModel(value: Double, targetValue: Double, steepness: Double): Int {
    return (50 * (1 + tanh((value - targetValue) / steepness))).roundToInt().coerceIn(0, 100)
}

/** Tan-h model with duration in hours, centered at 6 hours  */
fun durationScore(duration: Duration): Int {
    // Only whole minutes count, so 8 h gives (8 − 6) / 2 = 1 and scores about 88.
    return tanHModel(duration.inWholeMinutes / 60.0, targetValue = 6.0, steepness = 2.0)
}

fun awakeScore(awakeAmount: Int): Int {
    // Each awakening costs 25 points, so four or more awakenings give 0.
    return (100 - 25 * awakeAmount).coerceIn(0..100)
}

fun globalScore(sleep: Duration, total: Duration, awakeAmount: Int): Int {
    // For example, (50 + 88 + 88) / 3 ≈ 75.3, which rounds to 75.
    return ((awakeScore(awakeAmount) + durationScore(sleep) + efficiencyScore(sleep, total)) / 3.0).roundToInt().coerceIn(0, 100)
}

fun SleepHistoryEntry.calculateGlobalScore(): Int? {
    val sleep = (deepSleepMs + lightSleepMs).milliseconds
    // A missing total or awake count yields null rather than a score.
    val total = totalDurationMs?.milliseconds ?: return null
    val awake = awakeAmount ?: return null

    return globalScore(sleep, total, awake)
}

fun TimePeriod.toSleepTimePeriods(db: FitnessQueries): List<SleepTimePeriod> {
    val sleepTimePeriods: MutableList<SleepTimePeriod> = mutableListOf()

    var time = start

    while (time < end) {
        val config = db.getProfile(time.toEpochMilliseconds()).executeAsOneOrNull()

        // A day with no stored profile falls back to the default bedtime.
        val bedTime = config?.bedtime ?: Bedtime.defaultBedtime()
        val sleepTimePeriod = SleepTimePeriod.fromInstant(time, bedTime)

        // A null period is skipped, and so is one that starts before the range.
        if (sleepTimePeriod != null && sleepTimePeriod.start >= start) {
            sleepTimePeriods.add(sleepTimePeriod)
        }

        time += 1.days
    }

    return sleepTimePeriods
}
