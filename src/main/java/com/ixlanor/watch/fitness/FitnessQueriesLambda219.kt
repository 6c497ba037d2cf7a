/*
 * Adapts FitnessQueries.emitAffectedTables219 to Function1 and passes a String-to-Unit callback
 * straight through.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda219 : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = FitnessQueries.emitAffectedTables219(p0 as Function1<String, Unit>)
}
