/*
 * Dispatches by id. Id 0 maps a SqlCursor through a captured ten-argument function, and other ids
 * pass a captured callback, a captured list and the argument list to onGenderSelected.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.secondo.screens.settings.profile.onGenderSelected

import kotlin.Function

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda225(
    @JvmField val `$tmp0`: Function<*>,
    @JvmField val `$tmp1`: Any?,
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    /**
     * `$tmp0` is typed only as Function, so each branch casts it to a specific arity: Function10
     * for id 0 and Function1 otherwise. `$tmp1` must likewise be a FitnessQueries or a List.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        0 -> FitnessQueries.mapTenColumns(
            (`$tmp0` as Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any>),
            (`$tmp1` as FitnessQueries),
            (p0 as SqlCursor)
        )
        else -> onGenderSelected((`$tmp0` as Function1<Any?, Any?>), (`$tmp1` as List<*>), (p0 as List<*>))
    }
}
