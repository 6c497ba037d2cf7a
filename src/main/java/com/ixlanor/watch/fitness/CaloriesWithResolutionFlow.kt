/*
 * Turns grouped calorie sums into a fixed-length list of calorie entries, one per interval counted
 * from the shifted period's start. Each upstream emission rebuilds the whole list: every slot
 * starts from a BMR value computed from the database, then the summed calories whose interval
 * index matches that slot are added on top.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.fitness.WatchFitnessProvider.CalorieEntry
import com.ixlanor.watch.workout.utils.calculateBMR
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CaloriesWithResolutionFlow(
    private val upstream: Flow<List<GetSumCaloriesIntervaled>>,
    private val amountOfEntries: Int,
    private val shiftedMonthPeriod: TimePeriod,
    private val interval: Long,
    private val provider: WatchFitnessProvider,
    private val timePeriod: TimePeriod,
) : Flow<List<CalorieEntry>> {
    override suspend fun collect(collector: FlowCollector<List<CalorieEntry>>) = upstream.collect(object : FlowCollector<List<GetSumCaloriesIntervaled>> {
        override suspend fun emit(value: List<GetSumCaloriesIntervaled>) {
            // default bmr for each interval
            var entries = (0 until amountOfEntries)
                .map {
                    // Slot it covers start + it * interval up to the next slot's start; for
                    // example start 1000, interval 100 and it 2 give 1200 to 1300.
                    val intervalStart = shiftedMonthPeriod.startTs + it * interval
                    val intervalEnd = intervalStart + interval
                    // The BMR period runs one past the slot end before being coerced into the
                    // calories time span; a null time span or a null coerced period leaves the
                    // slot at 0.
                    CalorieEntry(
                        TimePeriod(intervalStart, intervalEnd),
                        provider.caloriesTimeSpan()?.let { timeSpan -> (TimePeriod(intervalStart, intervalEnd + 1).coerceInOrNull(timeSpan))?.let { period -> provider.db.calculateBMR(period) } } ?: 0,
                    )
                }.toMutableList()

            // Combine intervaled calories
            value.forEach {
                // interval_index is used directly as the list index, so a value outside 0 until
                // amountOfEntries makes the assignment throw.
                val month = it.interval_index.toInt()
                val calories = it.calories
                // Rows with null calories keep the BMR default for their slot.
                if (calories != null) {
                    val intervalStart = shiftedMonthPeriod.startTs + month * interval
                    val intervalEnd = intervalStart + interval
                    entries[month] = CalorieEntry(
                        TimePeriod(intervalStart, intervalEnd),
                        entries[month].calories + calories.toInt(),
                    )
                }
            }
            // The complete list is emitted once per upstream list, so downstream receives every
            // slot each time.
            collector.emit(entries)
        }
    })
}
