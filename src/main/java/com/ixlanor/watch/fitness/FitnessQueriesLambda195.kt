/*
 * Forwards one argument plus two captured values either to a three-column cursor mapper in
 * FitnessQueries (id 0) or to WorkoutPlugin.onEnabledChanged (any other id).
 */
package com.ixlanor.watch.fitness

import android.content.Context

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.behaviour.workout.WorkoutPlugin

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda195(
    @JvmField val `$this$activitiesInPeriodImpl`: Any?,
    @JvmField val `classId$internal`: Int,
    @JvmField val `$period`: Any?,
) : Function1<Any?, Any?> {
    /**
     * The generic type arguments of Function3 are not checked by the cast. A mismatch between the
     * id and the captured values shows up only at call time.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        // Id 0 expects a SqlCursor. Other ids expect a non-null Boolean, so null fails the cast.
        0 -> FitnessQueries.mapThreeColumns(
            (`$this$activitiesInPeriodImpl` as Function3<Any?, Any?, Any?, Any>),
            (`$period` as FitnessQueries),
            (p0 as SqlCursor)
        )
        else -> WorkoutPlugin.onEnabledChanged(
            (`$this$activitiesInPeriodImpl` as WorkoutPlugin),
            (`$period` as Context),
            (p0 as Boolean)
        )
    }
}
