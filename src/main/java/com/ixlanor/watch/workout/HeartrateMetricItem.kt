package com.ixlanor.watch.workout

import com.ixlanor.watch.fitness.HeartrateValue
import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Instant

/**
 * The latest heart rate reading, taken at [timestamp]. It counts as current for [VALIDITY]; within that time and
 * once older than a minute, its age is worth telling.
 */
data class HeartrateMetricItem(
    val heartrate: HeartrateValue,
    val timestamp: Instant,
    val source: HeartrateSource,
) {
    /** The reading, while it is current at [now]; null once it has grown old. */
    fun conditionalHeartrateValue(now: Instant): HeartrateValue? = heartrate.takeIf { now - timestamp <= VALIDITY }

    /** When the reading was taken, while it is current at [now] but no longer from the last minute. */
    fun conditionalTimestamp(now: Instant): Instant? = timestamp.takeIf { now - timestamp in 1.minutes..VALIDITY }

    private companion object {
        val VALIDITY = 30.minutes
    }
}
