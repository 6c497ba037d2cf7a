/*
 * Adapts FitnessQueries.mapResultA to a one-argument function value that takes a mapper.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda74 : Function1<Function1<*, *>, Any?> {
    override fun invoke(mapper: Function1<*, *>): Any? {
        return FitnessQueries.mapResultA(mapper)
    }
}
