/*
 * Picks by id between building a row from a Double with FitnessQueries.createDoubleRow (id 0) and
 * passing a Boolean to onToggleChanged.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.behaviour.environmental.temperature.onToggleChanged

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda218(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        // Both casts are to non-null primitives, so a null argument fails in either branch.
        0 -> FitnessQueries.createDoubleRow(p0 as Double)
        else -> onToggleChanged(p0 as Boolean)
    }
}
