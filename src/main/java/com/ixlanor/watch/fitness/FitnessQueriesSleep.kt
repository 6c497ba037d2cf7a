package com.ixlanor.watch.fitness

import app.cash.sqldelight.Query
import com.ixlanor.watch.fitness.sleep.SleepTimePeriod
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.workout.SleepType

/**
 * The sleep states one watch recorded within [sleepTimePeriod], oldest first. A stored value that
 * is no SleepType reads as awake.
 */
fun FitnessQueries.getSleepDataEntries(sleepTimePeriod: SleepTimePeriod, historyDeviceId: HistoryDeviceId): Query<SleepEntry> =
    getSleepDataByIdentifier(historyDeviceId, sleepTimePeriod.start.toEpochMilliseconds(), sleepTimePeriod.end.toEpochMilliseconds()) {
            hdid, timestamp, value ->
        SleepEntry(hdid, timestamp, SleepType.parse(value) ?: SleepType.AWAKE)
    }
