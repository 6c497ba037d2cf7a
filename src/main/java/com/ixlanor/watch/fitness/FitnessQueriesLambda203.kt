/*
 * Routes one argument to FitnessQueries.emitAffectedTables203 for id 0, or to
 * formatStringParameter for any other id, and returns whatever the chosen target returns.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.commoncloud.formatStringParameter

// Shared lambda: `classId$internal` selects which target is invoked.
class FitnessQueriesLambda203(
    @JvmField val `classId$internal`: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (`classId$internal`) {
        // Id 0 needs a String-to-Unit callback, and other ids need a non-null String.
        0 -> FitnessQueries.emitAffectedTables203(p0 as Function1<String, Unit>)
        else -> formatStringParameter(p0 as String)
    }
}
