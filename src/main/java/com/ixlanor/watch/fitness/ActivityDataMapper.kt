/*
 * Maps a HistoryDeviceId, a timestamp and eight optional activity measurements straight into a
 * DBActivityData with no conversion.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function10

internal object ActivityDataMapper : Function10<HistoryDeviceId, Long, Int?, Int?, Int?, Int?, Int?, Float?, Int?, Int?, DBActivityData> {
    override fun invoke(
        hdid: HistoryDeviceId,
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
        // speed stays a Float? and the other measurements stay Int?, so each value reaches the row
        // with its type and null unchanged.
        return DBActivityData(
            hdid,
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
