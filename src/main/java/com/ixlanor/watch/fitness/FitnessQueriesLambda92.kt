/*
 * Forwards a mapper to FitnessQueries.mapResultD when classId is 0, and to
 * DBWatchQueries.notifyLambdaC for any other value.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.storage.models.DBWatchQueries

// Shared lambda class: classId selects which body runs.
class FitnessQueriesLambda92(val classId: Int) : Function1<Function1<*, *>, Any?> {
    override fun invoke(mapper: Function1<*, *>): Any? {
        return when (classId) {
            0 -> FitnessQueries.mapResultD(mapper)
            else -> DBWatchQueries.notifyLambdaC(mapper)
        }
    }
}
