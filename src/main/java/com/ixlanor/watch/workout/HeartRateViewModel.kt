/*
 * Turns the provider's heart rate records into the summaries and chart data of the heart rate
 * screens. Each public observe method asks the provider for one period and maps every emission
 * into texts, bars or points. The range bars come from rangesOf and rangeOf, and the resting
 * points from restingOf. Axis and marker texts come from the ChartViewModel formatters, and every
 * ChartData also says whether earlier data exists and whether the chart is empty.
 */
package com.ixlanor.watch.workout

import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.HeartrateLiveFlow
import com.ixlanor.watch.fitness.HeartrateSummary
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.TimePeriod.Companion.day
import com.ixlanor.watch.fitness.TimePeriod.Companion.lastMonth
import com.ixlanor.watch.fitness.TimePeriod.Companion.lastWeek
import com.ixlanor.watch.fitness.monthIntervals
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.graphs.AvgMaxMinEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.None
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.provider.hourMinuteFormat
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.workout.utils.isSelected
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Half hours in a day: the stretches of today's heart rate. */
private const val HALF_HOURS = 48

/**
 * The current watch's heart rate for the heart rate screens: today's stretches with their mean, highest and lowest,
 * the last reading, the range of each of the last seven days, and the resting heart rate of the last month.
 */
class HeartRateViewModel(private val fitnessProvider: FitnessProvider) : ChartViewModel() {

    /**
     * Today's summary at a resolution of HALF_HOURS, recomputed on each emission. The mean is
     * taken over the slot means and not weighted by how many readings a slot holds: slots of 60
     * and 81 give 70 after truncation.
     */
    fun observeTodayHeartRateData(): CommonFlow<HeartRateSummary> {
        // The formatters are built once, outside map, so every emission reuses them.
        val axis = stringsBackend.createDateFormatter(hourMinuteFormat)
        val marker = markerTodayFormatter()
        return fitnessProvider.getHeartrateWithResolution(day(), HALF_HOURS).map { slots ->
            val valid = slots.filter { it.valid }
            // Without a valid slot, all three texts read "not available" and there are no points.
            if (valid.isEmpty()) {
                HeartRateSummary(notAvailable(), notAvailable(), notAvailable(), emptyList(), isEmpty = true)
            } else {
                // Highest and lowest come from the slots' own extremes, not from their means.
                HeartRateSummary(
                    averageValue = valid.map { it.avg }.average().toInt().toString(),
                    maxValue = valid.maxOf { it.max }.toString(),
                    minValue = valid.minOf { it.min }.toString(),
                    points = valid.map { PointEntry(it.timestamp, Known(it.avg), axis.format(it.timestamp), marker(it.timestamp)) },
                    isEmpty = false,
                )
            }
        }.asCommonFlow()
    }

    /**
     * One bar per day of the last week, because the resolution is the number of days.
     */
    fun observeLastWeekHeartRateData(): CommonFlow<ChartData<AvgMaxMinEntry>> =
        rangesOf(lastWeek(), segmentIntoDays(lastWeek()).size, stringsBackend.createDateFormatter("EEEEE")::format, markerLastWeekFormatter())

    fun observeLastMonthRestingHeartRateData(): CommonFlow<ChartData<PointEntry>> =
        restingOf(lastMonth(), stringsBackend.createDateFormatter("d")::format, markerHistoryFormatter(HistoryPeriodTab.Month))

    /** The last reading of today, again with each new one. */
    fun observeLiveHeartRateData(): CommonFlow<HeartrateMetricItem?> =
        HeartrateLiveFlow(fitnessProvider.getHeartrateDataForCurrentDevice(day()).map { it.lastOrNull() }).asCommonFlow()

    /** The history chart of [state]: the range of each day, or of each month on the year tab. */
    fun observeHeartRateHistory(state: HistoryState): CommonFlow<ChartData<AvgMaxMinEntry>> {
        // The marker shows a day, or a month on the year tab.
        val marker = markerHistoryFormatter(state.historyTab)
        if (state.historyTab != HistoryPeriodTab.Year) {
            // On week and month tabs each slot is one day and becomes one bar.
            return rangesOf(state.timePeriod, segmentIntoDays(state.timePeriod).size, state.dateFormatter::format, marker)
        }
        val months = monthIntervals(state.timePeriod)
        // On the year tab the data is asked for one slot per day. Each day goes to the month that
        // holds its timestamp, and each month's bar is built from those days.
        return fitnessProvider.getHeartrateWithResolution(state.timePeriod, segmentIntoDays(state.timePeriod).size).map { days ->
            val bars = months.map { month -> rangeOf(days.filter { it.timestamp >= month.startTs && it.timestamp < month.endTs }, month.startTs, state.dateFormatter.format(month.startTs), marker, month) }
            // The chart counts as empty when no bar has a valid reading.
            ChartData(bars, hasDataBefore(state.timePeriod), bars.none { it.isValid })
        }.asCommonFlow()
    }

    /** The resting heart rate history of [state]: a point a day. */
    fun observeRestingHeartRateHistory(state: HistoryState): CommonFlow<ChartData<PointEntry>> =
        restingOf(state.timePeriod, state.dateFormatter::format, markerHistoryFormatter(state.historyTab))

    /**
     * The previous arrow depends on step records existing before the period's start.
     */
    override suspend fun hasDataBefore(period: TimePeriod): Boolean = fitnessProvider.hasStepsDataBefore(period.start)

    /**
     * Each bar spans durationMs / resolution, using integer division: a 604,800,000 ms week over 7
     * slots gives 86,400,000 ms per bar.
     */
    private fun rangesOf(period: TimePeriod, resolution: Int, axis: (Long) -> String, marker: (Long) -> String): CommonFlow<ChartData<AvgMaxMinEntry>> =
        fitnessProvider.getHeartrateWithResolution(period, resolution).map { slots ->
            val bars = slots.map { rangeOf(listOf(it), it.timestamp, axis(it.timestamp), marker, TimePeriod(it.timestamp, it.timestamp + period.durationMs / resolution)) }
            ChartData(bars, hasDataBefore(period), bars.none { it.isValid })
        }.asCommonFlow()

    /**
     * Merges one or more slots into a single bar. The bar is selected when the current moment
     * falls inside span.
     */
    private fun rangeOf(slots: List<HeartrateSummary>, timestamp: Long, label: String, marker: (Long) -> String, span: TimePeriod): AvgMaxMinEntry {
        val valid = slots.filter { it.valid }
        val selected = isSelected(currentTimeMillis(), span)
        // A bar without valid readings keeps its label and marker, so the axis keeps its place,
        // but its values are zero and it is not valid.
        return if (valid.isEmpty()) {
            AvgMaxMinEntry(0, 0, 0, false, label, marker(timestamp), selected)
        } else {
            AvgMaxMinEntry(valid.map { it.avg }.average().toInt(), valid.maxOf { it.max }, valid.minOf { it.min }, true, label, marker(timestamp), selected)
        }
    }

    /** One point per day of [period]: the day's last resting heart rate, none for a day without. */
    private fun restingOf(period: TimePeriod, axis: (Long) -> String, marker: (Long) -> String): CommonFlow<ChartData<PointEntry>> {
        // The days are fixed when the flow is built, not on each emission.
        val days = segmentIntoDays(period)
        val resting: Flow<List<PointEntry>> = fitnessProvider.getRestingHeartrate(period).map { entries ->
            days.map { day ->
                val value = entries.lastOrNull { it.timestamp >= day.startTs && it.timestamp < day.endTs }?.restingHeartrate
                // When a day has several resting values, the last one wins. A day without one gets
                // None, which draws no point.
                PointEntry(day.startTs, value?.let { Known(it) } ?: None, axis(day.startTs), marker(day.startTs), isSelected(currentTimeMillis(), day))
            }
        }
        // The chart is empty when no day has a known resting value.
        return resting.map { points -> ChartData(points, hasDataBefore(period), points.none { it.lineChartValue is Known }) }.asCommonFlow()
    }

    private fun notAvailable() = getAppString(Key.not_available)
}
