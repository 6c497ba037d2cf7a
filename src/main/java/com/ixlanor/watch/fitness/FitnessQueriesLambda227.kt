/*
 * Chooses by id between mapping a SqlCursor through a captured six-argument function with
 * FitnessQueries.mapSixColumns and passing a captured callback, a FitnessProvider.Profile and the
 * argument list to onHeightSelected.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.screens.settings.profile.onHeightSelected

import kotlin.Function

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda227(
    @JvmField val `$tmp0`: Function<*>,
    @JvmField val `$tmp1`: Any?,
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    /**
     * `$tmp1` is a FitnessQueries for id 0 but a Profile otherwise, and `$tmp0` is a Function6 or
     * a Function1 to match. The constructor values must therefore agree with the id.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        0 -> FitnessQueries.mapSixColumns(
            (`$tmp0` as Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any>),
            (`$tmp1` as FitnessQueries),
            (p0 as SqlCursor)
        )
        else -> onHeightSelected(
            (`$tmp0` as Function1<Any?, Any?>),
            (`$tmp1` as FitnessProvider.Profile),
            (p0 as List<*>)
        )
    }
}
