/*
 * Reads a cursor row through FitnessQueries.readCursorB when classId is 0, and otherwise passes a
 * function to DBWatchQueries.notifyLambdaB.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.storage.models.DBWatchQueries

// Shared lambda class: classId selects which body runs.
class FitnessQueriesLambda81(val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // The cast throws ClassCastException if the argument does not match the chosen branch.
        return when (classId) {
            0 -> FitnessQueries.readCursorB(argument as SqlCursor)
            else -> DBWatchQueries.notifyLambdaB(argument as Function1<*, *>)
        }
    }
}
