package com.ixlanor.watch.fitness

import com.ixlanor.watch.fitness.WatchFitnessProvider.CalorieEntry
import com.ixlanor.watch.workout.utils.calculateBMR
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each value is the energy spent in the month (a number; anything else counts as none) and becomes
 * the month's entry: that energy on top of the body's own use at rest in the part of the month
 * inside the provider's calories time span.
 */
class CaloriesPerMonthCollector(
    private val downstream: FlowCollector<CalorieEntry>,
    private val shiftedMonthPeriod: TimePeriod,
    private val provider: WatchFitnessProvider,
    private val monthPeriod: TimePeriod,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val atRest = provider.caloriesTimeSpan()?.let { span -> shiftedMonthPeriod.coerceInOrNull(span) }
            ?.let { provider.db.calculateBMR(it) } ?: 0
        downstream.emit(CalorieEntry(monthPeriod, atRest + ((value as? Number)?.toInt() ?: 0)))
    }
}
