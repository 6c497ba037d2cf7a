/*
 * Creates a DBExercise from a device id, a timestamp and an integer exercise type, with nothing
 * derived or checked.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

import kotlin.jvm.functions.Function3

internal object ExerciseDataMapper : Function3<HistoryDeviceId, Long, Int, DBExercise> {
    override fun invoke(hdid: HistoryDeviceId, timestamp: Long, type: Int): DBExercise {
        return DBExercise(
            hdid,
            timestamp,
            type
        )
    }
}
