package com.ixlanor.watch.workout

import com.ixlanor.watch.fitness.EntriesAmount
import com.ixlanor.watch.fitness.Months
import com.ixlanor.watch.fitness.SleepHistoryEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.excludeEnd
import com.ixlanor.watch.fitness.monthIntervals
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

// Entries without any recorded sleep of a kind are left out of that kind's average.
internal fun average(list: List<SleepHistoryEntry>, period: TimePeriod) = SleepHistoryEntry(
    historyDeviceId = list.first().historyDeviceId,
    timestamp = period.startTs,
    end = period.endTs,
    lightSleepMs = list.filter { it.lightSleepMs > 0 }.map { it.lightSleepMs }.average().toLong(),
    deepSleepMs = list.filter { it.deepSleepMs > 0 }.map { it.deepSleepMs }.average().toLong(),
)

/**
 * Yields one zero-sleep placeholder per month for Months, otherwise one per day, across the
 * period.
 */
internal fun createDummyList(period: TimePeriod, intervalType: EntriesAmount) =
    when (intervalType) {
        Months -> monthIntervals(period).map { it.excludeEnd().dummyEntry() }
        else -> segmentIntoDays(period).map { it.excludeEnd().dummyEntry() }
    }

/**
 * Placeholders carry no device id and zero light and deep sleep.
 */
private fun TimePeriod.dummyEntry() = SleepHistoryEntry(
    historyDeviceId = HistoryDeviceId.none(),
    timestamp = startTs,
    end = endTs,
    lightSleepMs = 0,
    deepSleepMs = 0
)

/**
 * Throws on an empty list because of first(). The span runs from the first entry's timestamp to
 * the last entry's end, so entries must be in time order.
 */
internal fun sum(list: List<SleepHistoryEntry>): SleepHistoryEntry {
    return SleepHistoryEntry(
        historyDeviceId = list.first().historyDeviceId,
        timestamp = list.first().timestamp,
        end = list.last().end,
        lightSleepMs = list.sumOf { it.lightSleepMs },
        deepSleepMs = list.sumOf { it.deepSleepMs },
    )
}
