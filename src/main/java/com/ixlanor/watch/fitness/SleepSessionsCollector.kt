/*
 * Turns each sleep history entry into a SleepSession by deriving its time period and loading that
 * period's sleep data for the entry's device.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.fitness.sleep.SleepSession
import com.ixlanor.watch.fitness.sleep.SleepTimePeriod
import com.ixlanor.watch.fitness.sleep.toSleepSession

import kotlinx.coroutines.flow.FlowCollector

internal class SleepSessionsCollector<T>(
    private val collector: FlowCollector<SleepSession>,
    private val provider: WatchFitnessProvider,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val timePeriod = SleepTimePeriod.fromSleepHistoryEntry(value as SleepHistoryEntry)
        collector.emit(
            timePeriod.toSleepSession(
                provider.db.getSleepDataEntries(timePeriod, value.historyDeviceId)
                    .executeAsList(),
            ),
        )
    }
}
