/*
 * Chooses by id between mapping a SqlCursor with FitnessQueries.mapCursor206 (id 0) and formatting
 * a Pair with formatPairParameter (any other id).
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.commoncloud.formatPairParameter

import kotlin.Pair

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda206(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    /**
     * The Pair cast uses star projections, so the element types are not checked here.
     */
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        0 -> FitnessQueries.mapCursor206(p0 as SqlCursor)
        else -> formatPairParameter(p0 as Pair<*, *>)
    }
}
