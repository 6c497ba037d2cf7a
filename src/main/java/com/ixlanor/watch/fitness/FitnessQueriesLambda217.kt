/*
 * Selects one of four single-argument targets by id: a FitnessQueries affected-tables emitter, a
 * temperature-show change handler, a workout action handler, or CutoutCalibration's BottomPusher
 * handler.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.behaviour.environmental.temperature.onTemperatureShowChanged
import com.ixlanor.secondo.screens.activity.onWorkoutAction
import com.ixlanor.watch.behaviour.CutoutCalibration
import com.ixlanor.watch.display.view.BottomPusher
import com.ixlanor.watch.storage.TemperatureShow
import com.ixlanor.watch.workout.Action

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda217(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        0 -> FitnessQueries.emitAffectedTables217(p0 as Function1<String, Unit>)
        // Ids 1 and 2 are matched exactly. Every id other than 0, 1 and 2, including negatives,
        // reaches the BottomPusher branch.
        1 -> onTemperatureShowChanged(p0 as TemperatureShow)
        2 -> onWorkoutAction(p0 as Action)
        else -> CutoutCalibration.onBottomPusher(p0 as BottomPusher)
    }
}
