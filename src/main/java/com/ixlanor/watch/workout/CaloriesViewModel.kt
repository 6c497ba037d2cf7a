package com.ixlanor.watch.workout

import com.ixlanor.datetime.currentTimeMillis
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.TimePeriod.Companion.day
import com.ixlanor.watch.fitness.TimePeriod.Companion.lastWeek
import com.ixlanor.watch.fitness.monthIntervals
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.provider.hourMinuteFormat
import com.ixlanor.watch.workout.utils.isSelected
import kotlinx.coroutines.flow.map

/** Half hours in a day: the bars of today's chart. */
private const val HALF_HOURS = 48

/**
 * The energy the wearer spent, in kilocalories (at rest and in activity), for the calories screens: today by the half
 * hour, the last seven days and the history by the day, or by the month on the year tab.
 */
class CaloriesViewModel(private val fitnessProvider: FitnessProvider) : ChartViewModel() {

    fun observeCaloriesToday(): CommonFlow<ChartData<BarEntry>> =
        caloriesOf(day(), HALF_HOURS, day(), stringsBackend.createDateFormatter(hourMinuteFormat), markerTodayFormatter())

    fun observeCaloriesLastWeek(): CommonFlow<ChartData<BarEntry>> =
        caloriesOf(lastWeek(), 7, day(), stringsBackend.createDateFormatter("EEEEE"), markerLastWeekFormatter())

    /** Today's energy so far. */
    fun observeCaloriesTodaySummary(): CommonFlow<Int> =
        fitnessProvider.getCaloriesWithResolution(day(), HALF_HOURS).map { slots -> slots.sumOf { it.calories } }.asCommonFlow()

    /** The history chart of [state]'s period: a bar a day, or a month on the year tab. */
    fun observeCaloriesHistory(state: HistoryState): CommonFlow<ChartData<BarEntry>> {
        val days = segmentIntoDays(state.timePeriod)
        val marker = markerHistoryFormatter(state.historyTab)
        return fitnessProvider.getCaloriesWithResolution(state.timePeriod, days.size).map { slots ->
            val bars = if (state.historyTab == HistoryPeriodTab.Year) {
                monthIntervals(state.timePeriod).map { month ->
                    val calories = slots.filter { isSelected(it.timePeriod.startTs, month) && it.timePeriod.startTs < month.endTs }.sumOf { it.calories }
                    BarEntry(calories, state.dateFormatter.format(month.startTs), month.startTs, marker(month.startTs), isSelected(currentTimeMillis(), month))
                }
            } else {
                slots.map { BarEntry(it.calories, state.dateFormatter.format(it.timePeriod.startTs), it.timePeriod.startTs, marker(it.timePeriod.startTs), isSelected(currentTimeMillis(), it.timePeriod)) }
            }
            ChartData(bars, fitnessProvider.hasStepsDataBefore(state.timePeriod.start), bars.none { it.value > 0 })
        }.asCommonFlow()
    }

    override suspend fun hasDataBefore(period: TimePeriod): Boolean = fitnessProvider.hasStepsDataBefore(period.start)

    private fun caloriesOf(
        period: TimePeriod,
        resolution: Int,
        selected: TimePeriod,
        axis: DateFormatter,
        marker: (Long) -> String,
    ): CommonFlow<ChartData<BarEntry>> = fitnessProvider.getCaloriesWithResolution(period, resolution).map { slots ->
        val bars = slots.map { BarEntry(it.calories, axis.format(it.timePeriod.startTs), it.timePeriod.startTs, marker(it.timePeriod.startTs), isSelected(it.timePeriod.startTs, selected) && isSelected(currentTimeMillis(), it.timePeriod)) }
        ChartData(bars, fitnessProvider.hasStepsDataBefore(period.start), bars.none { it.value > 0 })
    }.asCommonFlow()
}
