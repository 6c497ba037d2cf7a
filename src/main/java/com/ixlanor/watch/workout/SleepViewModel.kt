package com.ixlanor.watch.workout

import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.fitness.EntriesAmount
import com.ixlanor.watch.fitness.EqualIntervals
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.Months
import com.ixlanor.watch.fitness.SleepHistoryEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.TimePeriod.Companion.day
import com.ixlanor.watch.fitness.TimePeriod.Companion.lastWeek
import com.ixlanor.watch.fitness.excludeEnd
import com.ixlanor.watch.fitness.monthIntervals
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.fitness.sleep.SleepSession
import com.ixlanor.watch.fitness.sleep.SleepSessionState
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.StackedBarEntry
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.utils.none
import com.ixlanor.watch.workout.utils.isSelected
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.map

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

/**
 * The wearer's sleep for the sleep screens: last night with its score and stages, the nights of the last seven days,
 * and the history by the night, or the mean night of each month on the year tab.
 */
class SleepViewModel(private val fitnessProvider: FitnessProvider) : ChartViewModel() {

    /**
     * Last night as the screen shows it: the time asleep ("7h 30m"), the score as a number and in words, the share
     * of light and deep sleep, and the stages in [data] (one bar a stage, from its timestamp, valued as its
     * [SleepType]). [isEmpty] for a night without sleep.
     */
    data class SleepSummary(
        val totalSleep: String,
        val scoreNumber: String,
        val scoreReadable: String,
        val lightSleepPercentage: String,
        val deepSleepPercentage: String,
        val data: List<BarEntry>,
        val state: SleepSessionState,
    ) {
        fun isEmpty(): Boolean = state == SleepSessionState.Invalid
    }

    fun observeLastNightSleepData(): CommonFlow<SleepSummary> =
        fitnessProvider.getLastNightSleepData(fitnessProvider.profile.bedtime).map { it.toSummary() }.asCommonFlow()

    fun observeLastWeekSleepData(): CommonFlow<ChartData<StackedBarEntry>> {
        val axis = stringsBackend.createDateFormatter("EEEEE")
        return nightsOf(lastWeek(), EqualIntervals(7), { axis.format(it) }, markerLastWeekFormatter())
    }

    /** The history chart of [state]: a bar a night, or the mean night of each month on the year tab. */
    fun observeSleepHistory(state: HistoryState): CommonFlow<ChartData<StackedBarEntry>> {
        val amount = if (state.historyTab == HistoryPeriodTab.Year) Months else EqualIntervals(segmentIntoDays(state.timePeriod).size)
        return nightsOf(state.timePeriod, amount, { state.dateFormatter.format(it) }, markerHistoryFormatter(state.historyTab))
    }

    override suspend fun hasDataBefore(period: TimePeriod): Boolean = fitnessProvider.hasStepsDataBefore(period.start)

    /** A bar of deep and light sleep, in minutes, for each day of [period] (the night that ended on it) or each month. */
    private fun nightsOf(period: TimePeriod, amount: EntriesAmount, axis: (Long) -> String, marker: (Long) -> String): CommonFlow<ChartData<StackedBarEntry>> =
        fitnessProvider.getSleepHistory(TimePeriod(period.startTs - DAY_MS, period.endTs)).map { nights ->
            val bars = createDummyList(period, amount).map { slot ->
                val inSlot = nights.filter { it.end in slot.timestamp..slot.end }
                val night = when {
                    inSlot.isEmpty() -> slot
                    amount == Months -> average(inSlot, TimePeriod(slot.timestamp, slot.end))
                    else -> sum(inSlot)
                }
                StackedBarEntry(
                    data = listOf(BarEntry(night.deepSleepMs.minutes()), BarEntry(night.lightSleepMs.minutes())),
                    xAxisLabel = axis(slot.timestamp),
                    markerLabel = marker(slot.timestamp),
                    isSelected = isSelected(currentTimeMillis(), TimePeriod(slot.timestamp, slot.end)),
                )
            }
            ChartData(bars, hasDataBefore(period), bars.all { bar -> bar.data.all { it.value == 0 } })
        }.asCommonFlow()

    private fun SleepSession.toSummary(): SleepSummary {
        val stages = entries.zipWithNext { entry, next -> entry.state to (next.timestamp - entry.timestamp).milliseconds } +
            listOfNotNull(entries.lastOrNull()?.let { it.state to (entries.first().timestamp + totalDuration.inWholeMilliseconds - it.timestamp).milliseconds })
        val light = stages.filter { it.first == SleepType.LIGHT }.fold(Duration.ZERO) { sum, it -> sum + it.second }
        val deep = sleepDuration - light
        fun share(part: Duration) = if (sleepDuration == Duration.ZERO) "0%" else "${(part / sleepDuration * 100).roundToInt()}%"
        return SleepSummary(
            totalSleep = "${sleepDuration.inWholeHours}h ${sleepDuration.inWholeMinutes % 60}m",
            scoreNumber = sleepScore.toString(),
            scoreReadable = getAppString(
                when {
                    sleepScore < 50 -> Key.sleep_score_bad
                    sleepScore < 70 -> Key.sleep_score_ok
                    sleepScore < 85 -> Key.sleep_score_good
                    else -> Key.sleep_score_very_good
                },
            ),
            lightSleepPercentage = share(light),
            deepSleepPercentage = share(deep),
            data = entries.map { BarEntry(it.state.value, timestamp = it.timestamp) } +
                listOfNotNull(BarEntry(SleepType.AWAKE.value, timestamp = (entries.firstOrNull()?.timestamp ?: 0) + totalDuration.inWholeMilliseconds)
                    .takeIf { entries.isNotEmpty() && entries.last().state != SleepType.AWAKE }),
            state = state,
        )
    }

    private fun Long.minutes(): Int = (this / 60_000).toInt()

    private companion object {
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
