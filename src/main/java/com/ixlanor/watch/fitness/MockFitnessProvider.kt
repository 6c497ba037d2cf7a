package com.ixlanor.watch.fitness

import com.ixlanor.datetime.now
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry
import kotlin.random.Random
import kotlin.time.Duration
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Made-up fitness data, for trying the charts out without a watch.
 */
public class MockFitnessProvider {
    public val heartRateMock: HeartRateMock = HeartRateMock()

    /** Made-up heart rates as chart points, each labelled with its local time. */
    public class HeartRateMock {
        /** [count] heart rates [interval] apart, the last now: a pulse between 60 and 99. */
        public fun generateHeartRatePoints(count: Int, interval: Duration): List<PointEntry> {
            val last = now()
            return (count - 1 downTo 0).map { back ->
                val time = last - interval * back
                PointEntry(time.toEpochMilliseconds(), Known(Random.nextInt(60, 100)), label(time, dateOnly = false))
            }
        }

        /** [numberOfEntries] resting heart rates, the first at [startDate], each [duration] after the one before: 50 to 69. */
        public fun generateRestingHeartRatePoints(startDate: Instant, numberOfEntries: Int, duration: Duration): List<PointEntry> =
            (0 until numberOfEntries).map { index ->
                val time = startDate + duration * index
                PointEntry(time.toEpochMilliseconds(), Known(Random.nextInt(50, 70)), label(time, dateOnly = true))
            }

        private fun label(time: Instant, dateOnly: Boolean): String {
            val local = time.toLocalDateTime(TimeZone.currentSystemDefault())
            return if (dateOnly) "${local.dayOfMonth}/${local.monthNumber}" else "%02d:%02d".format(local.hour, local.minute)
        }
    }
}
