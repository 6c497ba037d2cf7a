/*
 * Either reads a cursor row with a seven-argument mapper or releases a captured MutexImpl,
 * depending on classId; the suppression lets this file reach MutexImpl, which kotlinx.coroutines
 * keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import kotlinx.coroutines.sync.MutexImpl

// Shared lambda class: classId selects which body runs.
class FitnessQueriesLambda91(val first: Any?, val classId: Int, val second: Any?) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // Any nonzero classId expects first to be a locked MutexImpl; unlocking one that is not
        // locked throws IllegalStateException.
        return when (classId) {
            0 -> FitnessQueries.readCursorC(
                first as Function7<*, *, *, *, *, *, *, *>,
                second as FitnessQueries,
                argument as SqlCursor
            )
            else -> {
                // Cancellation handler: release the mutex.
                (first as MutexImpl).unlock(null)
                Unit
            }
        }
    }
}
