/*
 * Reads a cursor row, checks an Encodable, or passes a function to DBWatchQueries.notifyLambdaD,
 * depending on classId.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import aws.smithy.kotlin.runtime.text.encoding.Encodable

import com.ixlanor.watch.storage.models.DBWatchQueries

// Shared lambda class: classId selects which body runs.
class FitnessQueriesLambda95(val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.readCursorD(argument as SqlCursor)
            // Returns the argument itself; the cast throws ClassCastException only when the
            // argument is not an Encodable.
            1 -> argument as Encodable
            else -> DBWatchQueries.notifyLambdaD(argument as Function1<*, *>)
        }
    }
}
