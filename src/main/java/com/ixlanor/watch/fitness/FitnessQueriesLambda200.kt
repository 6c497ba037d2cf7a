/*
 * Adapts FitnessQueries.emitAffectedTables200 to Function1 and passes a String-to-Unit callback
 * straight through.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda200 : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p0: Any?): Any? =
        FitnessQueries.emitAffectedTables200(p0 as Function1<String, Unit>)
}
