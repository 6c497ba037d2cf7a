package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function10

/**
 * Maps ten columns to DBActivityData. Only hdid and timestamp are required; every other column may
 * be NULL and stays null.
 */
internal object ActivityDataMapper : Function10<HistoryDeviceId, Long, Int?, Int?, Int?, Int?, Int?, Float?, Int?, Int?, DBActivityData> {
    override fun invoke(
        hdid: HistoryDeviceId,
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
        // Arguments are positional, so their order must match the DBActivityData constructor.
        return DBActivityData(
            hdid,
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
