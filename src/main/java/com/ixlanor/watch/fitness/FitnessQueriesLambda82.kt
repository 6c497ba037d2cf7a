/*
 * Exposes FitnessQueries.mapResultC as a function value that takes a mapper.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda82 : Function1<Function1<*, *>, Any?> {
    override fun invoke(mapper: Function1<*, *>): Any? {
        return FitnessQueries.mapResultC(mapper)
    }
}
