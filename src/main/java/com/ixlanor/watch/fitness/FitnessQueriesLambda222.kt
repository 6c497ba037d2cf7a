/*
 * Adapts FitnessQueries.emitAffectedTables222 to Function1 and passes a String-to-Unit callback
 * straight through.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda222 : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = FitnessQueries.emitAffectedTables222(p0 as Function1<String, Unit>)
}
