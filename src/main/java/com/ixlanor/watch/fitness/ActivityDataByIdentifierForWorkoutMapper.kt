/*
 * Builds one DBActivityData from ten column values and hands them to the constructor in the order
 * received.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function10

internal object ActivityDataByIdentifierForWorkoutMapper : Function10<HistoryDeviceId, Long, Int?, Int?, Int?, Int?, Int?, Float?, Int?, Int?, DBActivityData> {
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
        // Each nullable measurement passes through unchanged, so a NULL walkSteps, for example,
        // stays null instead of becoming zero.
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
