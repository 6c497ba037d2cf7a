package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function10

/**
 * Same shape as ActivityDataMapper: only hdid_ and timestamp are non-null, and the other eight
 * columns pass through as nullable.
 */
internal object ActivityDataByIdentifierForWorkoutMapper : Function10<HistoryDeviceId, Long, Int?, Int?, Int?, Int?, Int?, Float?, Int?, Int?, DBActivityData> {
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
        // Positional construction: if the parameter order is swapped, values of the same type land
        // silently in the wrong fields.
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
