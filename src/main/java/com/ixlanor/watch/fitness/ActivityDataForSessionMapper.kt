/*
 * Turns one row of session activity columns into a DBActivityData by forwarding all ten values by
 * position to the constructor.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function10

internal object ActivityDataForSessionMapper : Function10<HistoryDeviceId, Long, Int?, Int?, Int?, Int?, Int?, Float?, Int?, Int?, DBActivityData> {
    override fun invoke(
        hdid_: HistoryDeviceId,
        timestamp: Long,
        activityClass: Int?,
        walkSteps: Int?,
        runSteps: Int?,
        otherSteps: Int?,
        cadence: Int?,
        speed: Float?,
        distance: Int?,
        energyExpenditure: Int?
    ): DBActivityData {
        // Only hdid_ and timestamp are non-null; the eight measurement fields keep any NULL as
        // null.
        return DBActivityData(
            hdid_,
            timestamp,
            activityClass,
            walkSteps,
            runSteps,
            otherSteps,
            cadence,
            speed,
            distance,
            energyExpenditure
        )
    }
}
