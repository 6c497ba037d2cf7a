/*
 * Builds step-count data for workout screens from a FitnessProvider: one-shot monthly, weekly and
 * yearly trend cards, and live bar-chart flows. Each trend method reads averages or per-day
 * totals, compares them with a fixed threshold, and from that picks both the description string
 * and whether the card can expand or has enough data. observeStepsData picks a provider flow by
 * tab, turns each StepEntry into a BarEntry, then wraps the bars in ChartData as a CommonFlow. The
 * last-week and today observers are fixed presets of observeStepsData.
 */
package com.ixlanor.watch.workout

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.device.format
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.StepEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.TimePeriod.Companion.day
import com.ixlanor.watch.fitness.TimePeriod.Companion.lastWeek
import com.ixlanor.watch.fitness.TimePeriod.Companion.month
import com.ixlanor.watch.fitness.TimePeriod.Companion.previousMonth
import com.ixlanor.watch.fitness.TimePeriod.Companion.previousWeek
import com.ixlanor.watch.fitness.TimePeriod.Companion.previousYear
import com.ixlanor.watch.fitness.TimePeriod.Companion.year
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.fitness.segmentIntoHalfHours
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.provider.hourMinuteFormat
import com.ixlanor.watch.provider.getLongMonthInYearFormatter
import com.ixlanor.watch.provider.getLongYearFormatter
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.workout.utils.isSelected
import com.ixlanor.watch.workout.utils.unwrap
import kotlin.math.max
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The comparisons below are strict, so an average of exactly 500 still counts as insufficient
 * data.
 */
private const val MIN_STEPS_REQUIRED_FOR_TREND_EXPANSION = 500

class StepsViewModel(private val fitnessProvider: FitnessProvider) : ChartViewModel() {

    // Averages only entries with steps; fewer than two such entries gives 0.
    private fun calculateAverageSteps(list: List<BarEntry>): Int {
        // Zero-step entries are dropped before averaging. For example, [0, 3000, 5000] gives 4000.
        // [0, 800] leaves one entry and so returns 0.
        val steps = list.map { it.value }.filter { it > 0 }
        return if (steps.size > 1) {
            steps.average().toInt()
        } else {
            0
        }
    }

    suspend fun getMonthlyTrend(): MonthlyTrend {
        val thisMonth: TimePeriod = month()
        val lastMonth: TimePeriod = previousMonth()
        val label = getLongMonthInYearFormatter(stringsBackend).format(thisMonth.start)
        val previousLabel = getLongMonthInYearFormatter(stringsBackend).format(lastMonth.start)
        // Only the first result for the single period is used, and a missing result counts as 0
        // steps.
        val thisMonthSteps = fitnessProvider.getAverageStepsForPeriodsAsList(listOf(thisMonth), "%Y-%m").firstOrNull()?.steps ?: 0
        val lastMonthSteps = fitnessProvider.getAverageStepsForPeriodsAsList(listOf(lastMonth), "%Y-%m").firstOrNull()?.steps ?: 0

        // Expandability depends only on last month's average, not the current month's. The same
        // average is inserted into the description.
        val hasEnoughData = lastMonthSteps > MIN_STEPS_REQUIRED_FOR_TREND_EXPANSION

        val description = if (hasEnoughData) {
            getAppString(Key.health_trends_monthly_step_trend_description, "$lastMonthSteps")
        } else {
            getAppString(Key.health_trends_monthly_unsufficient_data_description)
        }

        // The goal is the larger of the two averages. For example, 4200 this month and 6100 last
        // month give a goal of 6100.
        return MonthlyTrend(
            title = getAppString(Key.health_trends_monthly_title),
            subtitle = description,
            currentMonthName = label,
            currentMonthAvgSteps = BarEntry(thisMonthSteps),
            previousMonthName = previousLabel,
            previousMonthAvgSteps = BarEntry(lastMonthSteps),
            goal = max(thisMonthSteps, lastMonthSteps),
            canExpand = hasEnoughData,
        )
    }

    suspend fun getWeeklyTrend(): WeeklyTrend {
        // Despite the variable name, the period comes from previousWeek(), and it is split into
        // per-day segments.
        val thisWeek: TimePeriod = previousWeek()
        val steps = fitnessProvider.getStepsForPeriodsAsList(segmentIntoDays(thisWeek))
        val formatter = stringsBackend.createDateFormatter("EEEEE")
        val historyFormatter = markerHistoryFormatter(HistoryPeriodTab.Week)
        val barEntries = ArrayList<BarEntry>()
        for (it in steps) {
            // isActive is false for every bar, so the weekly trend highlights no day.
            val barEntry = BarEntry(it.steps, formatter.format(it.timestamp), it.timestamp, titleText = historyFormatter(it.timestamp), isActive = false)
            barEntries.add(barEntry)
        }
        val average = calculateAverageSteps(barEntries)
        // Unlike the monthly and yearly trends, this check uses the average of the week's non-zero
        // days. For example, three days of 400 and four days of 0 average 400, which is not
        // enough.
        val hasEnoughData = average > MIN_STEPS_REQUIRED_FOR_TREND_EXPANSION

        val description = if (hasEnoughData) {
            getAppString(Key.health_trends_weekly_step_trend_description, average.toString())
        } else {
            getAppString(Key.health_trends_weekly_unsufficient_data_description)
        }

        return WeeklyTrend(
            title = getAppString(Key.health_trends_weekly_title),
            description = description,
            values = barEntries,
            isDataEnough = hasEnoughData,
        )
    }

    /**
     * This follows getMonthlyTrend, but with year periods, the "%Y" grouping and year labels.
     */
    suspend fun getYearlyTrend(): YearlyTrend {
        val thisYear: TimePeriod = year()
        val lastYear: TimePeriod = previousYear()
        val label = getLongYearFormatter(stringsBackend).format(thisYear.start)
        val previousLabel = getLongYearFormatter(stringsBackend).format(lastYear.start)
        val thisYearSteps = fitnessProvider.getAverageStepsForPeriodsAsList(listOf(thisYear), "%Y").firstOrNull()?.steps ?: 0
        val lastYearSteps = fitnessProvider.getAverageStepsForPeriodsAsList(listOf(lastYear), "%Y").firstOrNull()?.steps ?: 0

        // As in the monthly trend, only last year's average decides expansion and goes into the
        // description.
        val hasEnoughData = lastYearSteps > MIN_STEPS_REQUIRED_FOR_TREND_EXPANSION

        val description = if (hasEnoughData) {
            getAppString(Key.health_trends_yearly_step_trend_description, "$lastYearSteps")
        } else {
            getAppString(Key.health_trends_yearly_unsufficient_data_description)
        }

        return YearlyTrend(
            title = getAppString(Key.health_trends_yearly_title),
            subtitle = description,
            currentYear = label,
            currentYearAvgSteps = BarEntry(thisYearSteps),
            previousYear = previousLabel,
            previousYearAvgSteps = BarEntry(lastYearSteps),
            goal = max(thisYearSteps, lastYearSteps),
            canExpand = hasEnoughData,
        )
    }

    fun observeStepsData(
        timePeriod: TimePeriod,
        selectedTimePeriod: TimePeriod,
        tab: HistoryPeriodTab?,
        xAxisLabelFormatter: DateFormatter,
        markerLabelFormatter: (Long) -> String,
    ): CommonFlow<ChartData<BarEntry>> {
        // The tab sets the bar granularity. Week and Month give per-day totals, Year gives monthly
        // averages, and null gives half-hour segments.
        val stepsFlow: Flow<List<StepEntry>> = when (tab) {
            HistoryPeriodTab.Week -> {
                fitnessProvider.getStepsForPeriods(segmentIntoDays(timePeriod))
            }
            HistoryPeriodTab.Month -> {
                fitnessProvider.getStepsForPeriods(segmentIntoDays(timePeriod))
            }
            HistoryPeriodTab.Year -> {
                fitnessProvider.getAvgStepsPerMonth(timePeriod)
            }
            else -> {
                fitnessProvider.getStepsForPeriods(segmentIntoHalfHours(timePeriod))
            }
        }
        // Each StepEntry becomes a BarEntry. Its label comes from the axis formatter and its title
        // from the marker formatter. It is active when its timestamp is selected within
        // selectedTimePeriod. Every emitted list is then wrapped in ChartData. hasEarlierData is
        // queried from the provider on each emission. isDataEmpty is true when no bar has a
        // positive value, which includes an empty list.
        return stepsFlow.unwrap { stepEntry ->
            val label = xAxisLabelFormatter.format(stepEntry.timestamp)
            BarEntry(
                value = stepEntry.steps,
                label = label,
                timestamp = stepEntry.timestamp,
                titleText = markerLabelFormatter(stepEntry.timestamp),
                isActive = isSelected(stepEntry.timestamp, selectedTimePeriod)
            )
        }.map { steps ->
            ChartData(
                entries = steps,
                hasEarlierData = fitnessProvider.hasStepsDataBefore(timePeriod.start),
                isDataEmpty = steps.find { it.value > 0 } == null
            )
        }.asCommonFlow()
    }

    /**
     * Uses last week's per-day bars, with today's period as the selection, so only today's bar is
     * marked active.
     */
    fun observeStepsLastWeek() =
        observeStepsData(
            lastWeek(),
            day(),
            HistoryPeriodTab.Week,
            stringsBackend.createDateFormatter("EEEEE"),
            markerLastWeekFormatter(),
        )

    /**
     * The null tab selects half-hour segments across today. Labels use the hour-minute format, and
     * every bar within today counts as selected.
     */
    fun observeStepsToday() =
        observeStepsData(
            day(),
            day(),
            null,
            stringsBackend.createDateFormatter(hourMinuteFormat),
            markerTodayFormatter(),
        )

    /**
     * Emits only the step count from today's summed entry.
     */
    fun observeStepsTodaySummary() = fitnessProvider.getSumSteps(day()).map { it.steps }

    /**
     * Delegates to the provider using only the period's start.
     */
    override suspend fun hasDataBefore(period: TimePeriod): Boolean = fitnessProvider.hasStepsDataBefore(period.start)
}
