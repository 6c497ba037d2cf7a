/*
 * Adapts FitnessQueries.createLongDoubleRow213 to Function2, forwarding the Long and the Double
 * unchanged.
 */
package com.ixlanor.watch.fitness

class FitnessQueriesLambda213 : Function2<Long, Double, Any?> {
    override fun invoke(p0: Long, p1: Double): Any? = FitnessQueries.createLongDoubleRow213(p0, p1)
}
