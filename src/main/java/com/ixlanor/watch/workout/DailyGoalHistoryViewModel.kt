package com.ixlanor.watch.workout

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.WatchFitnessProvider
import com.ixlanor.watch.fitness.monthIntervals
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.fitness.shiftForPostCalculatedData
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.ioDispatcher
import kotlin.math.roundToInt
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The daily-goal calendar: for each day of the month shown (or each month of the year) the steps, stand hours and
 * exercise minutes with the goals of that day, again whenever the records change.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class DailyGoalHistoryViewModel(private val fitnessProvider: WatchFitnessProvider) : ChartViewModel() {

    /** The cells of the period that [historyState] shows. */
    fun observeItems(): CommonFlow<List<DailyGoalsProgressItem>> = historyState.flatMapLatest { state ->
        val days = segmentIntoDays(state.timePeriod)
        val shifted = state.timePeriod.shiftForPostCalculatedData()
        val db = fitnessProvider.db
        combine(
            fitnessProvider.getStepsForPeriods(days),
            db.getStandPerDay(shifted.startTs, shifted.endTs).asFlow().mapToList(ioDispatcher()),
            db.getExercisePerDay(shifted.startTs, shifted.endTs).asFlow().mapToList(ioDispatcher()),
        ) { steps, stands, exercise ->
            val perDay = days.mapIndexed { index, day ->
                // A day's rows are stamped at their first record, which counts for the stretch before it.
                val inDay = { timestamp: Long -> timestamp - 1 >= day.startTs && timestamp - 1 < day.endTs }
                DayValues(
                    day = day,
                    steps = steps.getOrNull(index)?.steps ?: 0,
                    stands = stands.filter { inDay(it.timestamp) }.sumOf { it.stands ?: 0 }.toInt(),
                    exercise = exercise.filter { inDay(it.timestamp) }.sumOf { it.exercise_minutes ?: 0 }.toInt(),
                    hasData = stands.any { inDay(it.timestamp) } || exercise.any { inDay(it.timestamp) } || (steps.getOrNull(index)?.steps ?: 0) > 0,
                )
            }
            if (state.historyTab == HistoryPeriodTab.Year) {
                monthIntervals(state.timePeriod).map { month -> itemOf(month, perDay.filter { it.day.startTs in month.startTs until month.endTs }, "MMM") }
            } else {
                perDay.map { itemOf(it.day, listOf(it), "d") }
            }
        }
    }.asCommonFlow()

    /** Month and year tabs only; the calendar opens on the current month. */
    suspend fun start() = selectTab(HistoryPeriodTab.Month)

    override suspend fun hasDataBefore(period: TimePeriod): Boolean = fitnessProvider.hasStepsDataBefore(period.start)

    private class DayValues(val day: TimePeriod, val steps: Int, val stands: Int, val exercise: Int, val hasData: Boolean)

    /** The cell of [period] from its days: their means, against the goals of the period's first day. */
    private fun itemOf(period: TimePeriod, days: List<DayValues>, titleFormat: String): DailyGoalsProgressItem {
        val goals = fitnessProvider.getGoalOnce(period.startTs)
        val withData = days.filter { it.hasData }
        fun mean(value: (DayValues) -> Int) = if (withData.isEmpty()) 0 else withData.map(value).average().roundToInt()
        return DailyGoalsProgressItem(
            timePeriod = period,
            title = stringsBackend.createDateFormatter(titleFormat).format(period.startTs),
            hasData = withData.isNotEmpty(),
            stepsEntry = BarEntry(mean { it.steps }, timestamp = period.startTs),
            standEntry = BarEntry(mean { it.stands }, timestamp = period.startTs),
            exerciseEntry = BarEntry(mean { it.exercise }, timestamp = period.startTs),
            stepsGoal = goals.steps,
            standGoal = goals.stand,
            exerciseGoal = goals.exercise,
        )
    }
}
