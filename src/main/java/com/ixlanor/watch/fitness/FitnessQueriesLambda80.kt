/*
 * Applies two captured values, typed according to classId, to the invocation argument.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement

import com.ixlanor.watch.storage.models.DBWatchQueries

// Shared lambda class: classId selects which body runs.
class FitnessQueriesLambda80(val first: Any?, val classId: Int, val second: Any?) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // Any nonzero classId treats first and second as strings and binds them into the prepared
        // statement through DBWatchQueries.bindStatement.
        return when (classId) {
            // For 0, first is a two-argument mapper and second is the FitnessQueries instance, and
            // both are combined with the cursor.
            0 -> FitnessQueries.readCursorA(
                first as Function2<*, *, *>,
                second as FitnessQueries,
                argument as SqlCursor
            )
            else -> DBWatchQueries.bindStatement(first as String, second as String, argument as SqlPreparedStatement)
        }
    }
}
