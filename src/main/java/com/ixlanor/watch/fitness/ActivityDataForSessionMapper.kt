package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function10

/**
 * Row mapper for session activity. Only hdid_ and timestamp are required, and the remaining eight
 * columns may be null.
 */
internal object ActivityDataForSessionMapper : Function10<HistoryDeviceId, Long, Int?, Int?, Int?, Int?, Int?, Float?, Int?, Int?, DBActivityData> {
    override fun invoke(
        hdid_: HistoryDeviceId,
        timestamp: Long,
        type: Int?,
        counter: Int?,
        step: Int?,
        intenseStep: Int?,
        calories: Int?,
        distance: Float?,
        avgheart: Int?,
        maxheart: Int?
    ): DBActivityData {
        // Keep this order aligned with DBActivityData. Several Int? fields sit next to each other,
        // so a swap still compiles.
        return DBActivityData(
            hdid_,
            timestamp,
            type,
            counter,
            step,
            intenseStep,
            calories,
            distance,
            avgheart,
            maxheart
        )
    }
}
