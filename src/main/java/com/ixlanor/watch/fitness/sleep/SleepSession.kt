package com.ixlanor.watch.fitness.sleep

import com.ixlanor.watch.fitness.SleepEntry
import kotlin.time.Duration

/**
 * Represents a single sleep session.
 *
 * @property sleepTimePeriod The time period for the sleep session.
 * @property entries The list of sleep entries contributing to this session.
 * @property state The state of the sleep session.
 * @property sleepDuration The total duration of sleep time.
 * @property totalDuration The total duration of the session.
 * @property awakeAmount The number of awake times during the session.
 */
@ConsistentCopyVisibility
data class SleepSession internal constructor(
    val sleepTimePeriod: SleepTimePeriod,
    val entries: List<SleepEntry>,
    val state: SleepSessionState,
    val sleepDuration: Duration,
    val totalDuration: Duration,
    val awakeAmount: Int,
    val sleepScore: Int,
) {

    companion object {
        /**
         * Builds the session for a period with no entries: state Invalid, both durations zero,
         * awake count 0 and score 0, so no sleep time is ever reported for it.
         */
        fun invalid(sleepTimePeriod: SleepTimePeriod) = SleepSession(
            sleepTimePeriod = sleepTimePeriod,
            entries = emptyList(),
            state = SleepSessionState.Invalid,
            sleepDuration = Duration.ZERO,
            totalDuration = Duration.ZERO,
            awakeAmount = 0,
            sleepScore = 0,
        )
    }
}
